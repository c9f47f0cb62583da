package counter;

public class CounterHolder {
    /**
     * One process-wide counter starting at zero, shared by every caller.
     */
    public static int count = 0;
}
