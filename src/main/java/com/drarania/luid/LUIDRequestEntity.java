/*
 * Gson serializes these public fields under their exact uppercase names as the request's JSON
 * keys.
 */
package com.drarania.luid;

public class LUIDRequestEntity {

    public String GAID;
    
    public String DEVICEID;
    
    public String IMSI;

    public String LUID;

    public String UUID;
}
