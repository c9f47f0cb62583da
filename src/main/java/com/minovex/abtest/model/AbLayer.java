package com.minovex.abtest.model;

import java.util.List;

/**
 * <pre>
 *       desc   : Ab Layer
 *                {
 *                 "id" : "ab",
 *                 "buckets" : []
 *                }
 * </pre>
 */
public class AbLayer {

    public String id;
    /**
     * Indexed by the user's hash modulo 100, so it needs at least 100 group tags.
     */
    public List<String> buckets;

    public String getId() {
        return id;
    }

    public List<String> getBuckets() {
        return buckets;
    }
}
