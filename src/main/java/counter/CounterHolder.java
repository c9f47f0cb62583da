package counter;

public class CounterHolder {
    /**
     * The analyze session timeout in ms, read once when SessionEvent loads; zero means the default
     * 30 min. The analyze debug switch sets it to one minute.
     */
    public static int count = 0;
}
