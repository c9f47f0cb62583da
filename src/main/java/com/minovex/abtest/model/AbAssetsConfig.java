/*
 * Gson model of the assets AB config: the experiment list stored under params, and the layers
 * whose buckets assign users to experiment groups.
 */
package com.minovex.abtest.model;

import java.util.List;

/**
 * <pre>
 *       desc   : Ab Assets Response
 *                {
 *                   "params": [],
 *                   "layers": []
 *                }
 * </pre>
 */
public class AbAssetsConfig {

    public List<AbExperiment> params;

    public List<AbLayer> layers;

    public List<AbExperiment> getExperimentList() {
        return params;
    }

    public List<AbLayer> getLayers() {
        return layers;
    }
}
