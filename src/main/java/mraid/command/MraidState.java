package mraid.command;

/**
 * MRAID lifecycle states for rich media ads.
 */
public enum MraidState {
    //  Ad container is in a physical state in which it is able to interact with the user.
    DEFAULT("default"),
    //  Container is preparing to attempt to use the MRAID API
    LOADING("loading"),
    //  Container has been expanded, whether by the consumer or by the creative
    EXPANDED("expanded"),
    //  Container has been resized and is no longer in the default state
    RESIZED("resized");

    /**
     * Lowercase state name as used by the MRAID API, separate from the enum constant name.
     */
    public final String value;

    MraidState(String name) {
        value = name;
    }
}
