/*
 * Holds the integer resource identifier of the library's app_name string.
 */
package com.minovex.luidlibrary;

public final class R$string {
    public static final int app_name = 2131886247;
}
