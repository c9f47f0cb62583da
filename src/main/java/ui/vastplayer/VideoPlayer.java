package ui.vastplayer;

import androidx.annotation.NonNull;

/** Interface for the video player, with its media types and player states. */
public interface VideoPlayer {

    /** Enum defines various player states.*/
    enum PlayerState {
        UNKNOWN,
        LOADED,
        PLAYING,
        PAUSED,
        STOPPED,
        COMPLETE,
        ERROR
    }

    /**
     * Each constant carries its MIME type. Declaration order, 3GPP, MP4, WEBM, is also the order
     * of mediaTypes.
     */
    enum MediaType {

        /** Media type corresponding to "video/3gpp". */
        MEDIA_3GPP("video/3gpp"),

        /** Media type corresponding to "video/mp4". */
        MEDIA_MP4("video/mp4"),

        /** Media type corresponding to "video/webm". */
        MEDIA_WEBM("video/webm");

        @NonNull public final String mimeType;

        MediaType(@NonNull String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /** To store all the Media types into one place. */
    public static final MediaType[] mediaTypes = MediaType.values();

}
