package mraid.command;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton that observes audio volume changes and notifies the registered listeners.
 */
public class AudioVolumeObserver {

    @Nullable
    public static volatile AudioVolumeObserver instance;

    @NonNull
    public final Set<VolumeListener> listeners = new HashSet<>();
    @Nullable
    public VolumeContentObserver volumeObserver;

    @NonNull
    public static AudioVolumeObserver getInstance() {
        if (instance == null) {
            synchronized (AudioVolumeObserver.class) {

                if (instance == null) {
                    instance = new AudioVolumeObserver();
                }
            }
        }
        return instance;
    }

    //  Observer class to track audio volume changes.
    public class VolumeContentObserver extends ContentObserver {

        public int lastVolume;
        public final AudioManager audioManager;

        public VolumeContentObserver(@NonNull Handler handler, @NonNull AudioManager audioMan) {
            super(handler);
            audioManager = audioMan;
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        /**
         * Called for any change under the observed settings, so listeners hear only when the music
         * stream volume actually differs from lastVolume.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (audioManager != null) {
                // current audio level as a percentage (0 - 100)
                int streamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int streamCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (streamCurrent != lastVolume) {
                    lastVolume = streamCurrent;
                    // Example: max 15, current 6 gives 40.0.
                    Double percentage = (double) streamCurrent * 100 / streamMax;
                    for (VolumeListener listener : listeners) {
                        listener.onVolumeChanged(percentage);
                    }
                }
            }
        }
    }

    /**
     * interface to be implemented by the volume change listeners.
     */
    public interface VolumeListener {

        /**
         * Called when a change of the audio output volume has been detected.
         *
         * @param volume current volume as a percentage of the maximum volume.
         */
        void onVolumeChanged(Double volume);
    }
}
