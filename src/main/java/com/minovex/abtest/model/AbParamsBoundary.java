package com.minovex.abtest.model;

import java.util.List;

/**
 * <pre>
 *       desc   : Ab Params Boundary
 *                {
 *                 "countries": []
 *               }
 * </pre>
 */
public class AbParamsBoundary {

    /**
     * An empty list means no country limit; it must not be null.
     */
    public List<String> countries;

    public List<String> getCountries() {
        return countries;
    }

}
