/*
 * One shared AdOptions is reachable through InstanceHolder.instance; name starts null.
 */
package ads.core;

public class AdOptions {
    public String name;
    private AdOptions(){}

    public static class InstanceHolder {
        public static final AdOptions instance = new AdOptions();
    }
}
