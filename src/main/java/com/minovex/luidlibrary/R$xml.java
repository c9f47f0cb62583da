/*
 * Holds the integer resource identifier of the library's luid_backup_rule XML resource.
 */
package com.minovex.luidlibrary;

public final class R$xml {
    public static final int luid_backup_rule = 2132082691;
}
