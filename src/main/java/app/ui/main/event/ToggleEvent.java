/*
 * Event carrying one mutable flag, enabled, set by its constructor.
 */
package app.ui.main.event;

public class ToggleEvent
{
    public boolean enabled;

    public ToggleEvent(boolean enabled)
    {
        this.enabled = enabled;
    }
}
