/*
 * Reacts to a single runtime permission result. A denial shows a snackbar on the given view with
 * the message, an optional action and an optional callback, and a grant is passed to an optional
 * GrantedCallback. SnackbarBuilder gathers these options and builds the listener, and
 * setSettingsAction wires the action to OpenSettingsListener, which opens the app's settings page.
 */
package app.permission.snackbar;

import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;

public class PermissionSnackbarListener extends BasePermissionListener {

    public final View view;
    public final String message;
    public final String actionText;
    public final View.OnClickListener actionListener;
    public final Snackbar.Callback callback;
    public final int duration;
    public final GrantedCallback grantedCallback;

    public PermissionSnackbarListener(View view, String message, String actionText, View.OnClickListener actionListener,
                                      Snackbar.Callback callback, int duration,
                                      GrantedCallback grantedCallback) {
        this.view = view;
        this.message = message;
        this.actionText = actionText;
        this.actionListener = actionListener;
        this.callback = callback;
        this.duration = duration;
        this.grantedCallback = grantedCallback;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        super.onPermissionDenied(response);
        final Snackbar snackbar = Snackbar.make(view, message, duration);
        // The action is added only when both its text and its listener are set, so text without a
        // listener shows a plain snackbar.
        if (actionText != null && actionListener != null) {
            snackbar.setAction(actionText, actionListener);
        }
        if (callback != null) {
            // The callback is notified when the snackbar is shown and dismissed.
            snackbar.setCallback(callback);
        }
        snackbar.show();
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        super.onPermissionGranted(response);
        if (grantedCallback != null) {
            grantedCallback.onGranted(response);
        }
    }

    public interface GrantedCallback {
        void onGranted(PermissionGrantedResponse response);
    }

    public static class SnackbarBuilder {

        public final View view;
        public final String message;
        public String actionText;
        public View.OnClickListener actionListener;
        public Snackbar.Callback callback;
        public GrantedCallback grantedCallback;

        public SnackbarBuilder(View view, String message) {
            this.view = view;
            this.message = message;
        }

        public PermissionSnackbarListener build() {
            // Every built listener uses duration 0, because the builder has no field to change it.
            return new PermissionSnackbarListener(view, message, actionText, actionListener, callback, 0, grantedCallback);
        }

        public SnackbarBuilder setSettingsAction(@StringRes int actionTextRes) {
            // The text is resolved now from the view's context, so the view must be non-null when
            // this is called.
            actionText = view.getContext().getString(actionTextRes);
            // The listener keeps a reference to this builder and reads its view when clicked.
            actionListener = new OpenSettingsListener(this);
            return this;
        }
    }
}
