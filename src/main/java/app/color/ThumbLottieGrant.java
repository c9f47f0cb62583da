/*
 * Holds a video export's inputs until a permission is granted. It then calls
 * ShareHelper.exportVideo with the activity, thumb, Lottie view, image view, tag and completion
 * callback.
 */
package app.color;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.game.mobile.bean.PuzzleThumb;

import app.permission.snackbar.PermissionSnackbarListener;

public final class ThumbLottieGrant implements PermissionSnackbarListener.GrantedCallback {
    public final /* synthetic */ Activity activity;
    public final /* synthetic */ View view;
    public final /* synthetic */ PuzzleThumb thumb;
    public final /* synthetic */ LottieAnimationView lottieView;
    public final /* synthetic */ ImageView imageView;
    public final /* synthetic */ String tag;
    public final /* synthetic */ boolean flag;
    /**
     * Passed to exportVideo as its completion callback, so the caller hears the outcome through it
     * rather than from onGranted.
     */
    public final /* synthetic */ ShareHelper.CompleteCallback listener;

    /**
     * The grant response is not read, and view and flag are not forwarded to the export.
     */
    @Override
    public final void onGranted(PermissionGrantedResponse permissionGrantedResponse) {
        ShareHelper.exportVideo(this.activity, this.thumb, this.lottieView, this.imageView, this.tag, this.listener);
    }

    public /* synthetic */ ThumbLottieGrant(Activity activity, View view, PuzzleThumb puzzleThumb, LottieAnimationView lottieAnimationView, ImageView imageView, String tag, boolean flag, ShareHelper.CompleteCallback completeCallback) {
        this.activity = activity;
        this.view = view;
        this.thumb = puzzleThumb;
        this.lottieView = lottieAnimationView;
        this.imageView = imageView;
        this.tag = tag;
        this.flag = flag;
        this.listener = completeCallback;
    }
}
