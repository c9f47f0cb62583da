/*
 * Holds two hint flags, both starting true, in one lazily created shared object; getInstance
 * creates it under double-checked locking on the volatile field.
 */
package app.game2;

public class HintSettings {
    public boolean playEnabled = true;
    public boolean layersReady = true;
    public static volatile HintSettings instance;

    public static HintSettings getInstance() {
        if (instance == null) {
            synchronized (HintSettings.class) {
                if (instance == null) {
                    instance = new HintSettings();
                }
            }
        }
        return instance;
    }

    public void enablePlay() {
        this.playEnabled = true;
    }
}
