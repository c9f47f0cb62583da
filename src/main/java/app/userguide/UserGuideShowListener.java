package app.userguide;

import android.content.DialogInterface;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.fun.userguide.DelayedFragmentLoader;
import com.minovex.game.mobile.fun.userguide.NewUserGuideActivity;

public final class UserGuideShowListener implements DialogInterface.OnShowListener {
    public final NewUserGuideActivity activity;

    @Override
    public final void onShow(DialogInterface dialog) {
        NewUserGuideActivity activity = this.activity;
        // Waits 100 ms after the dialog appears before adding the guide fragment on the shared
        // application handler.
        MyApplication.mainHandler.postDelayed(new DelayedFragmentLoader(activity), 100L);
    }

    public UserGuideShowListener(NewUserGuideActivity activity) {
        this.activity = activity;
    }
}
