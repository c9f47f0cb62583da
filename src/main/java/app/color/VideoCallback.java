/*
 * Serves as the frame source and progress listener for the VideoEncoder started by
 * ShareHelper.exportVideo. The encoder pulls frames from the PuzzleThumbRenderer through next and
 * size. Completion and failure are posted to MyApplication.mainHandler, where the loading
 * animation and the video icon are updated.
 */
package app.color;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.game.mobile.MyApplication;

import java.io.File;

import app.common.ToastUtils;
import app.puzzle.render.BitmapFrameSource;
import app.puzzle.render.PuzzleThumbRenderer;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class VideoCallback implements BitmapFrameSource {
    /**
     * Each export sets only one destination: exportVideo passes file below Q and uri on Q and
     * later, and the other is null.
     */
    public final File file;
    public final LottieAnimationView lottieView;
    public final ImageView imageView;
    public final PuzzleThumbRenderer renderer;
    public final Activity activity;
    public final Uri uri;

    public VideoCallback(LottieAnimationView lottieAnimationView,
                         ImageView video_share_iv,
                         PuzzleThumbRenderer puzzleThumbRenderer,
                         Activity context,
                         Uri uri,
                         File file) {
        this.lottieView = lottieAnimationView;
        this.imageView = video_share_iv;
        this.renderer = puzzleThumbRenderer;
        this.activity = context;
        this.uri = uri;
        this.file = file;
    }

    @Override
    public void onProgress(float progress) {
        // Only full progress ends the export; VideoFinishTask then publishes the video and shares
        // it.
        if (progress >= 1) {
            MyApplication.mainHandler.post(new VideoFinishTask(this));
        }
    }

    @Override
    public void onError(Exception error) {
        error.printStackTrace();
        // On failure the loading animation is stopped and hidden, and the plain video icon is
        // shown again.
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_video);
                imageView.setVisibility(View.VISIBLE);
                ToastUtils.showShortResToast(R.string.str_share_failed);
            }
        });
    }

    @Override
    public Object next() {
        return renderer.nextFrame();
    }

    @Override
    public int size() {
        return renderer.getFrameCount();
    }

}
