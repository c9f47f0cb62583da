/*
 * Gson model of one experiment: a parameter key, its candidate groups, the layer used to bucket
 * users, and the version, country and publish state that AbFinalData filters on.
 */
package com.minovex.abtest.model;

import java.util.List;

/**
 * <pre>
 *       desc   : Ab
 *                {
 *                   "key": "n_ad_placement",
 *                   "value": [
 *                     {
 *                       "name": "control",
 *                       "value": {},
 *                       "tag": "exp_01",
 *                       "index": 1
 *                     }
 *                   ],
 *                   "expired": 0,
 *                   "version": "1.5.0",
 *                   "version_num": 20,
 *                   "exp_id": "1614671634",
 *                   "layer_id": "ad",
 *                   "c_time": "",
 *                   "event": "exp_published"
 *                 }
 * </pre>
 */
public class AbExperiment {

    public String key;
    public String exp_id;
    public String c_time;
    public long expired;
    public String version;
    public String version_num;
    public String layer_id;
    public String event;
    /**
     * Country limits; an empty countries list means the experiment applies in every country.
     */
    public AbParamsBoundary boundary;

    /**
     * Candidate groups; the first entry is the fallback value when the experiment is unpublished
     * or no bucket tag matches.
     */
    public List<AbExperimentGroup> value;

    public String getKey() {
        return key;
    }

    public List<AbExperimentGroup> getGroupList() {
        return value;
    }

    public String getLayerId() {
        return layer_id;
    }

    public String getVersion() {
        return version;
    }

    public AbParamsBoundary getBoundary() {
        return boundary;
    }

    /**
     * Only the exact event exp_published counts; a null or any other event is treated as
     * unpublished.
     */
    public boolean isPublished() {
        return "exp_published".equals(event);
    }

}
