/*
 * Counts down 8 seconds in 1-second steps, forwarding each tick and the finish to an optional
 * TickListener.
 */
package app.dialog2;

import android.os.CountDownTimer;

public class LiveAdsCountDownTimer extends CountDownTimer {


    public TickListener listener;

    public LiveAdsCountDownTimer() {
        // 8000 ms total at a 1000 ms interval yields about eight ticks before onFinish.
        super(8000, 1000);
    }

    @Override
    public void onFinish() {
        if (listener != null) {
           listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    public interface TickListener{
        void onFinish();
        void onTick(long millisUntilFinished);
    }
}
