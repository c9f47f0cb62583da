/*
 * Opens the system image picker when the add-image slot is tapped. It starts the picker from the
 * feedback activity, reached through the adapter's listener.
 */
package app.feedback2;

import android.content.Intent;
import android.view.View;

import com.minovex.game.mobile.fun.feedback.FeedbackActivity;

public final  class PickImageListener implements View.OnClickListener {
    public final FeedbackActivity.ImageAdapter adapter;

    public PickImageListener(FeedbackActivity.ImageAdapter imageAdapter) {
        adapter = imageAdapter;
    }

    @Override
    public final  void onClick(View view) {
        FeedbackActivity activity = ((FeedbackActivity.ImageCountCallback) this.adapter.listener).activity;
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.PICK");
            // The shared static request code is incremented before each launch, so every pick uses
            // a new code. A missing picker app is caught and only printed.
            activity.startActivityForResult(intent, ++FeedbackActivity.imagePickRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
