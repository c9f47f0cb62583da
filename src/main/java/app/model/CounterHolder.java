/*
 * Holds a mutable int count, which starts at zero on construction.
 */
package app.model;

public class CounterHolder {
    public int count;

    public CounterHolder() {
        count = 0;
    }
}
