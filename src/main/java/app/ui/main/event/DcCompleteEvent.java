/*
 * Data-free event GameCompleteButtonListener posts after starting the next stage.
 */
package app.ui.main.event;

public class DcCompleteEvent
{
}
