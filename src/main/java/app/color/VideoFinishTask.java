/*
 * Finishes a video export after encoding reaches full progress. It makes the output visible to the
 * media store, then either shares it or restores the video icon with a failure toast. The owning
 * VideoCallback supplies the views, the activity and the destination: uri on Q and later, file
 * below Q.
 */
package app.color;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.minovex.game.mobile.MyApplication;

import java.io.File;

import app.common.ToastUtils;
import app.ads.helper.AdUtils;
import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class VideoFinishTask implements Runnable {
    public final VideoCallback owner;

    public VideoFinishTask(VideoCallback videoCallback) {
        owner = videoCallback;
    }

    @Override
    public void run() {
        // If the activity was destroyed while encoding ran, no view is updated and nothing is
        // shared.
        if (owner.lottieView == null || owner.activity.isDestroyed()) {
            return;
        }
        owner.lottieView.cancelAnimation();
        owner.lottieView.setVisibility(View.GONE);
        Uri currentUri = owner.uri;
        File currentFile = owner.file;
        boolean saveSuccess = true;
        // Clearing IS_PENDING, which exportVideo set to 1, makes the finished row visible to other
        // apps, including the share target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
                MyApplication.appContext.getContentResolver().update(currentUri, contentValues, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                saveSuccess = false;
            }
        } else {
            // Below Q the finished file is registered with fixed 512x512 metadata and its DATA
            // path, and then a scan broadcast is sent. A missing file or a failed insert counts as
            // a failure.
            if (currentFile.exists()) {
                Context context = MyApplication.instance;
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.WIDTH, 512);
                    values.put(MediaStore.Video.Media.HEIGHT, 512);
                    values.put(MediaStore.Video.Media.RESOLUTION, "512x512");
                    values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Video.Media.ARTIST, "Happy Pixel");
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.DATA, currentFile.getAbsolutePath());
                    Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                    saveSuccess = false;
                }
            } else {
                saveSuccess = false;
            }
        }
        // Sharing uses the same SDK split as saving, by URI or by absolute path. In either outcome
        // the image view is made visible again in place of the animation.
        if (saveSuccess) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AdUtils.shareVideoUri(owner.activity, owner.uri);
            } else {
                AdUtils.shareVideoFile(owner.activity, owner.file.getAbsolutePath());
            }
            owner.imageView.setImageResource(R.drawable.ic_video_loading_after);
        } else {
            owner.imageView.setImageResource(R.drawable.ic_video);
            ToastUtils.showShortResToast(R.string.str_share_failed);
        }
        owner.imageView.setVisibility(View.VISIBLE);
    }
}
