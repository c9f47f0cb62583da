/*
 * Plain holder of one ltv item: three strings, all starting null.
 */
package ad.config.model;

public class AdConfigItem {

    public String key;

    public String value;

    public String type;
}
