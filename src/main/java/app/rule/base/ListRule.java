/*
 * Shared helpers for the rule classes: turning a string list into numeric bounds, and ranking two
 * string lists by emptiness and strict containment. The rule subclasses use the bound helpers in
 * their compare methods.
 */
package app.rule.base;

import java.util.List;

public abstract class ListRule {
    public static boolean isNullOrEmpty(List<String> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Reads index 1 as the upper bound. A missing, unparseable or negative value gives
     * Integer.MAX_VALUE, so ["3"] or ["3", "x"] both yield an unbounded top.
     */
    public int getUpperLimit(List<String> range) {
        int result = Integer.MAX_VALUE;
        if (range != null && range.size() > 1) {
            int value;
            try {
                value = Integer.parseInt(range.get(1));
            } catch (Throwable t) {
                t.printStackTrace();
                value = Integer.MAX_VALUE;
            }
            result = value >= 0 ? value : Integer.MAX_VALUE;
        }
        return result;
    }

    /**
     * Mirror of getUpperLimit for index 0, with 0 as the fallback.
     */
    public int getLowerLimit(List<String> range) {
        int result = 0;
        if (range != null && range.size() > 0) {
            int value;
            try {
                value = Integer.parseInt(range.get(0));
            } catch (Throwable t) {
                t.printStackTrace();
                value = 0;
            }
            result = value >= 0 ? value : 0;
        }
        return result;
    }

    /**
     * Returns -1 if only a is empty or a strictly contains b, and 1 if only b is empty or b
     * strictly contains a; otherwise 0. For example, a = [x, y] and b = [x] gives -1.
     */
    public int compareLists(List<String> a, List<String> b) {
        if (isNullOrEmpty(a) && isNullOrEmpty(b)) return 0;
        if (isNullOrEmpty(a)) return -1;
        if (isNullOrEmpty(b)) return 1;
        if (a.containsAll(b) && a.size() > b.size()) return -1;
        if (b.containsAll(a) && b.size() > a.size()) return 1;
        return 0;
    }
}
