/*
 * One shared AdCounters is reachable through InstanceHolder.instance; counts stays null until a
 * caller assigns a map.
 */
package ads.core;

import java.util.Map;

public class AdCounters {
    public Map<String,Integer> counts;
    private AdCounters(){}

    public static class InstanceHolder {
        public static final AdCounters instance = new AdCounters();
    }
}
