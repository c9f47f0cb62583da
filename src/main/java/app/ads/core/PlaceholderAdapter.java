/*
 * Takes a placement id but keeps nothing and has no behaviour.
 */
package app.ads.core;

public class PlaceholderAdapter {

    public PlaceholderAdapter(String placementId) {
    }
}
