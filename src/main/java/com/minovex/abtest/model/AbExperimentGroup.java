package com.minovex.abtest.model;

/**
 * <pre>
 *       desc   : Ab Experiment
 *                {
 *                  "name": "control",
 *                   "value": {},
 *                   "tag": "exp_01",
 *                   "index": 1
 *                 }
 * </pre>
 */
public class AbExperimentGroup {

    // ab name
    public String name;
    /**
     * Matched against layer bucket tags to choose the user's group.
     */
    public String tag;
    public int index;
    /**
     * Copied as-is into AbFinalData's value map.
     */
    public Object value;

    public Object getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }
}
