/*
 * Plain holder for one ad's name, network, revenue and integer precision.
 */
package e.s.a.ad.info;

public class AdInfo {

    public String name;
    public String adNetwork;
    public double revenue;
    public int precision;

}
