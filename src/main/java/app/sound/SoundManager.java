/*
 * Plays short game sound effects through one shared SoundPool of up to five music-stream voices,
 * built with the singleton when the class loads. loadSounds must run before any play method,
 * because it maps the fixed keys 1 to 10 to SoundPool sample ids. Each play method looks up its
 * key, does nothing when GamePrefs.isSoundOn() is false, and scales both channels by
 * getVolumeScale.
 */
package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import com.minovex.game.mobile.MyApplication;

import app.progress.GamePrefs;

import java.util.HashMap;
import java.util.Map;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class SoundManager {
    /**
     * Built during class initialisation, so MyApplication.instance must already exist when
     * SoundManager is first touched; the constructor asks it for the vibrator service.
     */
    public static final SoundManager instance = new SoundManager();
    public SoundPool soundPool;
    public static long initTime = System.currentTimeMillis();
    /**
     * Keys are this class's own sound numbers, and values are the ids SoundPool.load returned. The
     * play methods here use keys 1, 2, 4, 5, 6, 7 and 8.
     */
    public Map<Integer, Integer> soundIds = new HashMap<>();
    public Vibrator vibrator;

    public SoundManager() {
        // Android 5.0 and later use the builder with the legacy music stream type. Older versions
        // use the deprecated constructor with the same five streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(5);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            AudioAttributes attributes = attrBuilder.build();
            builder.setAudioAttributes(attributes);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        vibrator = (Vibrator) MyApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static SoundManager getInstance() {
        return instance;
    }

    // Attenuates by 0.75 for each volume step above 60% of the maximum media volume
    public float getVolumeScale() {
        float scale = 1.0f;
        AudioManager audioManager = (AudioManager) MyApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        int mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        double threshold = maxMediaVolume * 0.6;
        // Example: a maximum of 15 gives threshold 9.0. Volume 12 then gives three steps and a
        // scale of 0.75³ ≈ 0.42, while volume 9 or below keeps 1.0.
        if (mediaVolume > threshold) {
            int gray = mediaVolume - (int) threshold;
            for (int i = 0; i < gray; i++) {
                scale *= 0.75f;
            }
        }
        return scale;
    }

    public void loadSounds() {
        Context context = MyApplication.appContext;

        soundIds.put(1, soundPool.load(context, R.raw.button, 2));
        soundIds.put(2, soundPool.load(context, R.raw.wrong, 1));
        soundIds.put(3, soundPool.load(context, R.raw.correct, 1));
        soundIds.put(4, soundPool.load(context, R.raw.dc_cover, 1));
        soundIds.put(5, soundPool.load(context, R.raw.no_hart, 1));
        soundIds.put(6, soundPool.load(context, R.raw.hart_fly, 1));
        soundIds.put(7, soundPool.load(context, R.raw.hart_added, 1));
        soundIds.put(8, soundPool.load(context, R.raw.game_complete, 1));
        soundIds.put(9, soundPool.load(context, R.raw.replay, 1));
        soundIds.put(10, soundPool.load(context, R.raw.event_finish, 1));
    }

    public void playButtonSound() {
        try {
            if (!GamePrefs.isSoundOn()) return;
            float volume = getVolumeScale();
            // Priority 2, no loop, normal rate. If loadSounds has not run, soundIds.get returns
            // null and unboxing throws; the catch prints it, so the call only stays silent.
            soundPool.play(soundIds.get(1), volume, volume, 2, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playGameCompleteSound() {
        try {
            if (!GamePrefs.isSoundOn()) return;

            float volume = getVolumeScale();
            soundPool.play(soundIds.get(8), volume, volume, 2, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playDcCoverSound() {
        try {
            if (!GamePrefs.isSoundOn()) return;

            float volume = getVolumeScale();
            soundPool.play(soundIds.get(4), volume, volume, 2, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playWrongSound() {
        try {
            if (!GamePrefs.isSoundOn()) return;

            float volume = getVolumeScale();
            soundPool.play(soundIds.get(2), volume, volume, 2, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playHartAddedSound() {
        try {
            if (!GamePrefs.isSoundOn()) return;

            float volume = getVolumeScale();
            soundPool.play(soundIds.get(7), volume, volume, 2, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playHartFlySound() {
        try {
            if (!GamePrefs.isSoundOn()) return;

            float volume = getVolumeScale();
            soundPool.play(soundIds.get(6), volume, volume, 2, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playNoHartSound() {
        try {
            if (!GamePrefs.isSoundOn()) return;

            float volume = getVolumeScale();
            soundPool.play(soundIds.get(5), volume, volume, 2, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
