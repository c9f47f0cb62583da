/*
 * Holds one mutable long timestamp, which is set through the constructor.
 */
package app.model;

public class TimestampHolder
{
    public long timestamp;

    public TimestampHolder(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
