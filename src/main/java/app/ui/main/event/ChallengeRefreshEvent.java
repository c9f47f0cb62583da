/*
 * Event type with no fields, so an instance carries no data.
 */
package app.ui.main.event;

public class ChallengeRefreshEvent
{
}
