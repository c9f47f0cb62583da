package com.drarania.luid;

/**
 * A place the LUID is read from and written back to.
 */
public interface LUIDCache {

    String getUID();

    void saveUID(String uid);
}
