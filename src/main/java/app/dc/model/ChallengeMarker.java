/*
 * Empty class with no fields or methods.
 */
package app.dc.model;

public class ChallengeMarker {
}
