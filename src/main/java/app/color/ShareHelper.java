/*
 * Saves, shares and exports pictures of finished puzzles, and builds the download, share and video
 * buttons that start those actions. Listeners built by showShareButtons and showPostcardButtons
 * call saveWithPermission or shareWithPermission. On Android Q and later these go straight to
 * saveImage or shareImage; on older versions they first ask for WRITE_EXTERNAL_STORAGE through
 * Dexter. Both image paths run resolveImageUri on an RxJava io thread, which reuses a picture
 * already saved under the same name or renders or decodes one and writes it with saveBitmap.
 * exportVideo prepares a MediaStore row or a file, shows a looping loading animation and starts a
 * VideoEncoder fed by VideoCallback.
 */
package app.color;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.bean.Puzzle;
import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.fun.game.gameComplete.GameCompleteView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import app.log.Logger;
import app.common.ToastUtils;
import app.game.complete.action.CompleteViewCallback;
import app.ui.event.viewmodel.EventStateViewModel;
import app.permission.snackbar.PermissionSnackbarListener;
import app.puzzle.render.PuzzleThumbRenderer;
import app.puzzle.render.VideoEncoder;
import app.widget.DebouncedClickListener;
import app.util.AnimationUtils2;
import app.ads.helper.AdUtils;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class ShareHelper {

    // 构建统计参数（此处未发送）
    public static void reportEvent(String action, String state, String type, int clasic, int hard, long currentEventId, long pictureId, int postcardId) {
        // A value becomes a key only if it passes its check: level_stage needs clasic of at least
        // -1, and event_id, pic_info and postcard need positive values. The level is stored as
        // clasic_hard, so 2 and 3 give "2_3". The postcard buttons pass -100, -100 and picture id
        // -1, so their bundle has no level_stage and no pic_info.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("type", action);
            bundle.putString("pic_status", state);
            bundle.putString("module", type);
            if (clasic >= -1)
                bundle.putString("level_stage", clasic + "_" + hard);
            if (currentEventId > 0)
                bundle.putString("event_id", currentEventId + "");
            if (pictureId > 0)
                bundle.putString("pic_info", pictureId + "");
            if (postcardId > 0)
                bundle.putString("postcard", postcardId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a shareable URI for the picture named snapName and writes the picture only if none
     * is found. On Q and later the MediaStore lookup by TITLE matches rows made by saveBitmap,
     * because saveBitmap sets TITLE to the same name. Below Q the checked path is the file
     * saveBitmap writes. A null URI from saveBitmap is turned into an exception. This does disk
     * and MediaStore work, so both callers run it on the io scheduler.
     */
    public static Uri resolveImageUri(PuzzleThumb puzzle, String fullSizeCachePath, String snapName,
                                      boolean isDfaultPicture) throws Exception {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //检查图片是否已经保存过
            ContentResolver sResolver = MyApplication.appContext.getContentResolver();
            Cursor mCursor = sResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.ImageColumns.TITLE + "=?",
                    new String[]{snapName}, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                int columnIndex = mCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int imageId = mCursor.getInt(columnIndex);
                mCursor.close();
                //获取当前Uri
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), imageId + "");
            } else {
                // The cursor is closed on both branches before any rendering starts.
                if (mCursor != null) mCursor.close();
                Bitmap shareBitmap;
                // The postcard buttons pass a null puzzle with this flag set to true, so for them
                // only the decode branch runs and the renderer is not used.
                if (!isDfaultPicture) {
                    PuzzleThumbRenderer puzzleThumbRenderer = new PuzzleThumbRenderer();
                    puzzleThumbRenderer.initialize(puzzle);
                    shareBitmap = puzzleThumbRenderer.renderLastFilled();
                } else {
                    shareBitmap = BitmapFactory.decodeFile(fullSizeCachePath);
                }
                uri = saveBitmap(MyApplication.appContext, shareBitmap, snapName);
                if (uri == null) {
                    Logger.e(2, "storage", "save fail");
                    throw new Exception("cannot parse uri");
                }
            }
        } else {
            File file;
            //保存的确切位置
            StringBuilder builder = new StringBuilder();
            // Builds <Pictures>/HAPPY_PIXEL/<snapName>.png, the same path saveBitmap writes below
            // Q. For snapName cat_42 the path ends in HAPPY_PIXEL/cat_42.png.
            builder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
            AnimationUtils2.appendAll(builder, File.separator, "HAPPY_PIXEL", File.separator, snapName);
            String snapPath = builder.append(".png").toString();
            file = new File(snapPath);
            // An existing file is scanned again so the gallery lists it, and it is exposed through
            // the FileProvider authority (package name plus .fileprovider) rather than as a file
            // path.
            if (file.exists()) {
                MediaScannerConnection.scanFile(MyApplication.appContext, new String[]{file.toString()}, null, null);
                uri = FileProvider.getUriForFile(MyApplication.instance,
                        MyApplication.appContext.getPackageName() + ".fileprovider", new File(snapPath));
            } else {
                Bitmap shareBitmap;
                if (!isDfaultPicture) {
                    PuzzleThumbRenderer puzzleThumbRenderer = new PuzzleThumbRenderer();
                    puzzleThumbRenderer.initialize(puzzle);
                    shareBitmap = puzzleThumbRenderer.renderLastFilled();
                } else {
                    shareBitmap = BitmapFactory.decodeFile(fullSizeCachePath);
                }
                uri = saveBitmap(MyApplication.appContext, shareBitmap, snapName);
                if (uri == null) {
                    Logger.e(2, "storage", "save fail");
                    throw new Exception("cannot parse uri");
                }

            }
        }
        return uri;
    }


    /**
     * Runs resolveImageUri on the io scheduler and shows a saved or failed toast. An exception
     * from resolveImageUri is caught inside the callable and becomes a null URI. Any error the
     * stream itself signals goes to the second consumer, which shows the same failure toast.
     */
    public static void saveImage(PuzzleThumb puzzle, String fullSizeCacheFile, String snapName,
                                 boolean isDefaultPicture) {

        Logger.e(2, "permission", " STORAGE permission granted");

        Callable<Uri> uriCallable = new Callable<Uri>() {
            @Override
            public Uri call() {
                Uri uri = null;
                try {
                    uri = resolveImageUri(puzzle, fullSizeCacheFile, snapName, isDefaultPicture);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return uri;
            }
        };
        // subscribeOn keeps rendering and file writes off the UI thread, and observeOn delivers
        // the result on the Android main thread so the toasts can be shown.
        io.reactivex.Observable.fromCallable(uriCallable).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Uri uri = (Uri) o;
                        if (uri != null) {
                            Logger.e(2, "storage", "save success");
                            ToastUtils.showShortResToast(R.string.str_saved);
                        } else {
                            ToastUtils.showShortResToast(R.string.str_save_failed);
                            Logger.e(2, "storage", "save fail");
                        }
                    }

                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        Logger.e(2, "StorageSaveUtil", AnimationUtils2.startBuilder("exception").append(throwable.toString()).toString());
                        throwable.printStackTrace();
                        ToastUtils.showShortResToast(R.string.str_save_failed);
                    }
                });

    }


    public static void shareImage(Activity context, PuzzleThumb puzzle,
                                  String fullSizeCacheFile, String snapName, boolean isDefaultPicture) {

        Logger.e(2, "storage", "permisiion granted");
        Callable<Uri> uriCallable = new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                return resolveImageUri(puzzle, fullSizeCacheFile, snapName, isDefaultPicture);
            }
        };
        io.reactivex.Observable.fromCallable(uriCallable).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Uri uri = (Uri) o;
                        // The activity can be destroyed while the picture is being saved on the io
                        // thread, so no intent is launched in that case. Failures of
                        // startActivity, such as no app handling the intent, are only printed.
                        if (context != null && !context.isDestroyed()) {
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.appContext.getResources().getString(R.string.str_share));
                                shareIntent.setType("image/*");
                                context.startActivity(shareIntent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        Logger.e(2, "StorageSaveUtil", AnimationUtils2.startBuilder("exception").append(throwable.toString()).toString());
                        ToastUtils.showShortResToast(R.string.str_share_failed);
                    }
                });
    }


    /**
     * Shares an MP4 built from the renderer's frames. If a video with this name already exists, it
     * is shared at once and nothing is encoded. Otherwise the destination is prepared: a
     * MediaStore row plus a write descriptor on Q and later, or a file under
     * Download/Happy_pixel/video below Q. The loading animation then replaces the video icon, and
     * a VideoEncoder is started whose VideoCallback later publishes and shares the result.
     */
    public static void exportVideo(Activity context, PuzzleThumb puzzle, LottieAnimationView lottieAnimationView,
                                   ImageView video_share_iv, String snapName, CompleteCallback callBack) {

        Logger.e(2, "storage", "permisiion granted");
        Uri uri = null;
        File file = null;
        ParcelFileDescriptor pfd = null;
        // A non-null callBack must be a CompleteViewCallback or the cast throws. The complete
        // view is hidden even when the activity check below then returns.
        if (callBack != null) {
            GameCompleteView completeView = ((CompleteViewCallback) callBack).view;
            completeView.hide();
        }
        if (context == null || context.isDestroyed()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //检查视频是否已经保存过
            ContentResolver sResolver = MyApplication.appContext.getContentResolver();
            Cursor mCursor = sResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.TITLE + "=?",
                    new String[]{snapName}, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                int columnIndex = mCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int imageId = mCursor.getInt(columnIndex);
                mCursor.close();
                //获取当前Uri
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), imageId + "");
                video_share_iv.setImageResource(R.drawable.ic_video_loading_after);
                AdUtils.shareVideoUri(context, uri);
                return;
            }
            if (mCursor != null) mCursor.close();
            // The new row is marked IS_PENDING=1 so other apps do not see it while the encoder
            // writes it. VideoFinishTask clears the flag once encoding reports full progress.
            ContentValues mediaInfo = new ContentValues();
            //Path 是文件的相对路径
            mediaInfo.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "HAPPY_PIXEL");
            mediaInfo.put(MediaStore.Video.Media.TITLE, snapName);
            mediaInfo.put(MediaStore.Video.Media.DISPLAY_NAME, snapName);
            mediaInfo.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, which is why only the first
            // is divided by 1000.
            mediaInfo.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            mediaInfo.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            mediaInfo.put(MediaStore.Video.Media.IS_PENDING, 1);
            uri = MyApplication.appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaInfo);
            try {
                // A descriptor that cannot be opened aborts the export before the loading
                // animation starts: the pending entry is removed and the failure shown.
                pfd = sResolver.openFileDescriptor(uri, "w");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                sResolver.delete(uri, null, null);
                ToastUtils.showShortResToast(R.string.str_share_failed);
                return;
            }
        } else {
            //Download主目录
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            //主目录下的应用程序文件夹
            File appDir = new File(downloadDir, "Happy_pixel");
            // mkdirs creates any missing parents. If it fails, the failure is only logged and the
            // export still goes ahead with this path.
            File movieDir = new File(appDir, "video");
            //如果不存在
            if (!movieDir.exists()) {
                //正式创建
                boolean mkdirSuccess = movieDir.mkdirs();
                if (!mkdirSuccess) {
                    Logger.e(2, "storage", "create path fail");
                }
            }
            // snapName cat_42 gives the file cat_42.mp4.
            file = new File(movieDir, AnimationUtils2.concat(snapName, ".mp4"));

            if (file.exists()) {
                video_share_iv.setImageResource(R.drawable.ic_video_loading_after);
                AdUtils.shareVideoFile(context, file.getAbsolutePath());
                return;
            }
        }

        // At this point the Q branch has set uri and pfd and left file null, while the older
        // branch has set file and left uri and pfd null. Both kinds of value are passed on, and
        // VideoFinishTask chooses between them by the same SDK check.
        PuzzleThumbRenderer puzzleThumbRenderer = new PuzzleThumbRenderer();
        puzzleThumbRenderer.initialize(puzzle);
        lottieAnimationView.setVisibility(View.VISIBLE);
        video_share_iv.setVisibility(View.GONE);
        // The dark or light animation and its image folder are chosen by night mode. The animation
        // loops until VideoFinishTask or VideoCallback.onError cancels it.
        if (ScreenUtils.isNightMode()) {
            lottieAnimationView.setAnimation("animi/video_loading_dark/loading.json");
            lottieAnimationView.setImageAssetsFolder("animi/video_loading_dark/images");
        } else {
            lottieAnimationView.setAnimation("animi/video_loading/loading.json");
            lottieAnimationView.setImageAssetsFolder("animi/video_loading/images");
        }
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();
        // VideoCallback is both the frame source the encoder pulls from and the receiver of its
        // progress and errors; that is where the loading state set above is undone.
        VideoEncoder videoEncoder = new VideoEncoder(new VideoCallback(lottieAnimationView, video_share_iv,
                puzzleThumbRenderer, context, uri, file), file, pfd, 20);
        videoEncoder.start();
    }


    /**
     * Writes bitmap as a PNG and returns a URI for it. On Q and later this is a new MediaStore row
     * under DCIM/HAPPY_PIXEL with TITLE and DISPLAY_NAME set to bitmapName. Below Q it is
     * <Pictures>/HAPPY_PIXEL/<bitmapName>.png, returned as a FileProvider URI. resolveImageUri
     * relies on these names to find the picture again, and this method does not check for an
     * existing entry itself.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String bitmapName) throws Exception {
        OutputStream fos;
        Uri uri = null;
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, bitmapName);
            values.put(MediaStore.Images.Media.TITLE, bitmapName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "HAPPY_PIXEL");
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            fos = resolver.openOutputStream(uri);
        } else {//else 里面的是保存到SD卡中，图片会保存在相册
            String sdCardDir = AnimationUtils2.appendAll(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()), File.separator, "HAPPY_PIXEL");
            File sdCardDirFile = new File(sdCardDir);
            if (!sdCardDirFile.exists()) {
                sdCardDirFile.mkdir();
            }
            file = new File(sdCardDir, AnimationUtils2.concat(bitmapName, ".png"));
            fos = new FileOutputStream(file);
        }
        try {
            // PNG is lossless, so the quality value 100 has no effect. If compressing or flushing
            // fails, the stream is closed and the partial file or row is removed before the
            // exception is rethrown, so a later lookup by name does not find a broken picture.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            fos.close();
            if (file != null) {
                file.delete();
            } else if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
            throw e;
        }
        fos.close();

        // Below Q the file is scanned into the gallery and the file path is replaced by a
        // FileProvider URI. On Q the MediaStore URI is returned as it is.
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
            uri = FileProvider.getUriForFile(MyApplication.instance,
                    MyApplication.appContext.getPackageName() + ".fileprovider", file);
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return uri;
    }

    /**
     * Replaces fl's children with the postcard download and share buttons, without changing fl's
     * visibility. Both buttons pass no puzzle and set the default-picture flag, so resolveImageUri
     * decodes cacheFullPath instead of rendering. Page type 1004 is reported as "review" and all
     * others as "complete". sneakPeekId is reported as the event id and sneakPeekStageId as the
     * postcard.
     */
    public static void showPostcardButtons(Activity context, FrameLayout fl, String cacheFullPath,
                                           long sneakPeekId, int sneakPeekStageId, String snapName, int pageType) {
        if (context == null) {
            return;
        }
        fl.removeAllViews();
        View downloadShareView = LayoutInflater.from(context).inflate(R.layout.view_share_postcard_fl, null);
        FrameLayout download = downloadShareView.findViewById(R.id.download_btn);
        download.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Level -100 is below the -1 threshold and picture id -1 is not positive, so
                // reportEvent leaves out level_stage and pic_info.
                reportEvent("download_picture", pageType == 1004 ? "review" : "complete", "awards", -100, -100, sneakPeekId, -1, sneakPeekStageId);
                saveWithPermission(context, download.getRootView(), null, cacheFullPath, snapName, true, false);
            }
        });
        FrameLayout share = downloadShareView.findViewById(R.id.share_btn);
        share.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportEvent("share_picture", pageType == 1004 ? "review" : "complete", "awards", -100, -100, sneakPeekId, -1, sneakPeekStageId);
                shareWithPermission(context, share.getRootView(), null, cacheFullPath, snapName, true, false);
            }
        });
        //隐藏下载和分享的文字
        if (pageType == 1003) {
            TextView downloadTv = downloadShareView.findViewById(R.id.download_tv);
            TextView shareTv = downloadShareView.findViewById(R.id.share_tv);
            downloadTv.setVisibility(View.GONE);
            shareTv.setVisibility(View.GONE);
        }
        fl.addView(downloadShareView);
    }

    /**
     * Replaces fl's children with download, share and video buttons for a finished puzzle, then
     * makes fl visible. The puzzle is converted to a PuzzleThumb once, and all three listeners
     * share it. Each click reports an event and uses name_id as the saved name, so name cat with
     * id 42 becomes cat_42.
     */
    public static void showShareButtons(Activity context, FrameLayout fl, Puzzle puzzle,
                                        int classic, int hard, int pageType, CompleteCallback callBack) {

        if (context == null) {
            return;
        }
        fl.removeAllViews();
        View downloadShareView = LayoutInflater.from(context).inflate(R.layout.view_share_fl, null);
        FrameLayout download = downloadShareView.findViewById(R.id.download_btn);
        PuzzleThumb thumb = PuzzleThumb.convertPuzzleToPuzzleThumb(puzzle);
        download.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String state = pageType == 1002 ? "review" : "complete";
                String type = getPictureSource(classic);
                // classic values 6 to 14 are shifted down by 10 for the report, so 12 is reported
                // as 2 and 7 as -3. Other values are reported unchanged.
                int levelClasic = (classic > 5 && classic < 15) ? (classic - 10) : classic;
                // Only the "event" module carries EventStateViewModel.currentEventId. The value -1
                // keeps event_id out of the report.
                long currentEventId = type.equals("event") ? EventStateViewModel.currentEventId : -1;
                reportEvent("download_picture", state, type, levelClasic, hard, currentEventId, puzzle.getId(), -1);
                saveWithPermission(context, download.getRootView(), thumb, null, puzzle.getName() + "_" + puzzle.getId(), false, false);
            }
        });

        // Below Lollipop the video button's layout is hidden, so video export is not offered
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View videoView = downloadShareView.findViewById(R.id.video_layout);
            videoView.setVisibility(View.GONE);
        }
        FrameLayout share = downloadShareView.findViewById(R.id.share_btn);
        share.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String state = pageType == 1002 ? "review" : "complete";
                String type = getPictureSource(classic);
                int levelClasic = (classic > 5 && classic < 15) ? (classic - 10) : classic;
                long currentEventId = type.equals("event") ? EventStateViewModel.currentEventId : -1;
                reportEvent("share_picture", state, type, levelClasic, hard, currentEventId, puzzle.getId(), -1);
                shareWithPermission(context, share.getRootView(), thumb, null, puzzle.getName() + "_" + puzzle.getId(), false, false);
            }
        });

        FrameLayout videoFl = downloadShareView.findViewById(R.id.video_btn);
        ImageView videoLoadingIv = downloadShareView.findViewById(R.id.video_loading_iv);
        LottieAnimationView videoLoadingLav = downloadShareView.findViewById(R.id.video_loading_anim);
        // Page type 1001 in day mode gets white labels. Every page type other than 1000 gets the
        // bg_action_button2 backgrounds.
        if (pageType == 1001 && !ScreenUtils.isNightMode()) {
            TextView downloadTv = downloadShareView.findViewById(R.id.download_tv);
            TextView shareTv = downloadShareView.findViewById(R.id.share_tv);
            TextView videoTv = downloadShareView.findViewById(R.id.video_tv);
            shareTv.setTextColor(context.getResources().getColor(R.color.FFFFFFFF));
            videoTv.setTextColor(context.getResources().getColor(R.color.FFFFFFFF));
            downloadTv.setTextColor(context.getResources().getColor(R.color.FFFFFFFF));
        }
        if (pageType != 1000) {
            download.setBackgroundResource(R.drawable.bg_action_button2);
            share.setBackgroundResource(R.drawable.bg_action_button2);
            videoFl.setBackgroundResource(R.drawable.bg_action_button2);
        }
        videoFl.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String state = pageType == 1002 ? "review" : "complete";
                String type = getPictureSource(classic);
                int levelClasic = (classic > 5 && classic < 15) ? (classic - 10) : classic;
                long currentEventId = type.equals("event") ? EventStateViewModel.currentEventId : -1;
                reportEvent("share_video", state, type, levelClasic, hard, currentEventId, puzzle.getId(), -1);
                View fragmentRoot = videoFl.getRootView();
                String snapName = puzzle.getName() + "_" + puzzle.getId();
                // On Q and later the video is written through MediaStore, so it is exported
                // without a runtime permission. Older versions ask for WRITE_EXTERNAL_STORAGE and
                // give the export arguments to ThumbLottieGrant as the granted callback.
                if (fragmentRoot != null && !TextUtils.isEmpty(snapName)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        exportVideo(context, thumb, videoLoadingLav, videoLoadingIv, snapName, callBack);
                    } else {
                        String rationaleMessage = fragmentRoot.getContext().getString(R.string.str_access_storage);
                        PermissionSnackbarListener.SnackbarBuilder builder = new PermissionSnackbarListener.SnackbarBuilder(fragmentRoot,
                                rationaleMessage);
                        builder.setSettingsAction(R.string.settings);
                        builder.grantedCallback = new ThumbLottieGrant(context, fragmentRoot, thumb, videoLoadingLav,
                                videoLoadingIv, snapName, false, callBack);
                        builder.callback = new SnackbarLogger();
                        PermissionSnackbarListener listener = builder.build();
                        Dexter.withActivity(context)
                                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .withListener(listener)
                                .check();
                    }
                }
            }
        });
        fl.addView(downloadShareView);
        fl.setVisibility(View.VISIBLE);
    }


    /**
     * A null root view or an empty name does nothing. Below Q a Dexter check is run with a
     * snackbar listener built on fragmentRoot, which shows the storage rationale and a settings
     * action, and uses PuzzleSaveGrant as the callback on grant. The snackbar callbacks here only
     * log, and isMyAlbum is only passed on to PuzzleSaveGrant.
     */
    public static void saveWithPermission(Activity context, View fragmentRoot, PuzzleThumb puzzle,
                                          String fullSizeCacheFile, String snapName, boolean isDefaultPicture, boolean isMyAlbum) {

        if (fragmentRoot == null || TextUtils.isEmpty(snapName)) {
            return;
        }

        // Q and later need no permission, because saveBitmap writes through MediaStore there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImage(puzzle, fullSizeCacheFile, snapName, isDefaultPicture);
            return;
        }
        String rationaleMessage = fragmentRoot.getContext().getString(R.string.str_access_storage);
        PermissionSnackbarListener.SnackbarBuilder builder = new PermissionSnackbarListener.SnackbarBuilder(fragmentRoot,
                rationaleMessage);
        builder.setSettingsAction(R.string.settings);
        PermissionSnackbarListener listener = null;
        builder.grantedCallback = new PuzzleSaveGrant(context, fragmentRoot, puzzle, fullSizeCacheFile, snapName,
                isDefaultPicture, isMyAlbum);
        builder.callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                Logger.e(2, "permission", " ========> ");
            }

            @Override
            public void onShown(Snackbar transientBottomBar) {
                Logger.e(2, "permission", " ========> ");
            }
        };

        listener = builder.build();

        Dexter.withActivity(context)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(listener)
                .check();
    }


    /**
     * Follows the same flow as saveWithPermission, but ends in shareImage on Q and later, and
     * below Q uses PuzzleDownloadGrant as the callback on grant.
     */
    public static void shareWithPermission(Activity context, View fragmentRoot, PuzzleThumb puzzle,
                                           String fullSizeCacheFile, String snapName, boolean isDefaultPicture, boolean isMyAlbum) {

        if (fragmentRoot == null || TextUtils.isEmpty(snapName)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shareImage(context, puzzle, fullSizeCacheFile, snapName, isDefaultPicture);
            return;
        }

        String rationaleMessage = fragmentRoot.getContext().getString(R.string.str_access_storage);
        PermissionSnackbarListener.SnackbarBuilder builder = new PermissionSnackbarListener.SnackbarBuilder(fragmentRoot,
                rationaleMessage);
        builder.setSettingsAction(R.string.settings);
        PermissionSnackbarListener listener = null;

        builder.grantedCallback = new PuzzleDownloadGrant(context, fragmentRoot, puzzle, fullSizeCacheFile, snapName,
                isDefaultPicture, isMyAlbum);
        builder.callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                Logger.e(2, "permission", " ========> ");
            }

            @Override
            public void onShown(Snackbar transientBottomBar) {
                Logger.e(2, "permission", " ========> ");
            }
        };

        listener = builder.build();

        Dexter.withActivity(context)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(listener)
                .check();
    }

    /**
     * Maps a picture type to the reported module: 1001 to 999999 give "dc", any other value below
     * 1000000 gives "common", and 1000000 or more gives "event". For example, 1500 gives "dc",
     * 1000 and 12 give "common", and 2000000 gives "event".
     */
    public static String getPictureSource(int picType) {
        String pictureSource;
        if (picType > 1000 && picType < 1000000) {
            pictureSource = "dc";
        } else if (picType < 15 || picType < 1000000) {
            pictureSource = "common";
        } else {
            pictureSource = "event";
        }
        return pictureSource;

    }

    /**
     * A type with no methods. exportVideo casts any non-null instance to CompleteViewCallback to
     * reach the complete view.
     */
    public interface CompleteCallback {
    }

}
