/*
 * Full-screen, undimmed award popup on the home screen showing the postcard image of the most
 * recently finished event achievement. Tapping OK fades the content out and the background to 0.6
 * over 333 ms. It also records the center of the home fragment's achievement icon as
 * targetLocation on the listener's dialog. After 333 ms it posts HintFlyAnimRunnable, which flies
 * the image toward that point, and HintAwardAnimListener then dismisses. Dismissal swaps the home
 * icon to its new-achievement drawable and sets dismissed.
 */
package app.dialog2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.data.entity.EventAchieveEntity;

import app.color.ScreenUtils;
import app.database.DatabaseManager;
import app.stage.dao.EventAchieveDaoImpl;
import app.dialog.BaseDialog;
import app.home.listener.HomeActionListener;
import app.widget.DebouncedClickListener;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class HintAwardDialog extends BaseDialog {

    public ImageView achieveImg;
    public FrameLayout okBtn;
    public FrameLayout imgLayout;

    public FrameLayout bgLayout;
    public AnimatorSet animatorSet;
    public HintAwardListener listener;
    public LinearLayout container;
    /**
     * Window coordinates of the icon center that the fly-out aims at. It stays null unless OK ran
     * with a listener and an icon present.
     */
    public int[] targetLocation;
    /**
     * Set by dismiss and read by HintAwardAnimListener so that the end of the animation does not
     * dismiss again.
     */
    public boolean dismissed = false;

    public HintAwardDialog(@NonNull Context context) {
        super(context, R.style.AppDialogNoDim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The cast assumes a HomeActionListener; the null check covers a home fragment without its
        // icon view.
        if (listener != null && ((HomeActionListener)listener).fragment.imgAchieve != null) {
            ((HomeActionListener)listener).fragment.imgAchieve.setImageResource(R.drawable.ic_achieve_new);
        }
        dismissed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_hint_award_in_home);

        getWindow().setWindowAnimations(R.style.LiveDialogAnimi);
        // -1 is MATCH_PARENT for both width and height, making the window full screen so the image
        // can travel across it.
        getWindow().setLayout(-1, -1);
        achieveImg = findViewById(R.id.img_achieve);
        okBtn = findViewById(R.id.btn_ok);
        imgLayout = findViewById(R.id.fl_img);
        container = findViewById(R.id.ll_container);
        bgLayout = findViewById(R.id.fl_bg);

        DatabaseManager databaseManager = DatabaseManager.instance;
        EventAchieveDaoImpl challengePostcardDao = (EventAchieveDaoImpl) databaseManager.getEventAchieveDao();
        // Newest finished event achievement, if any
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM event_achieve ORDER BY finish_time DESC limit 1",
                0);
        // The query runs synchronously on the calling thread inside onCreate. It asserts no
        // suspending transaction, reads the first row, then closes the cursor and releases the
        // query in finally even if reading throws.
        challengePostcardDao.database.assertNotSuspendingTransaction();
        RoomDatabase db = challengePostcardDao.database;
        EventAchieveEntity result = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
            int finishTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finish_time");
            int eventNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_name");
            int cardIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "card_index");
            int postcardImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postcard_img");
            // An empty table leaves result null, so no image is set.
            if (cursor.moveToFirst()) {
                result = new EventAchieveEntity();
                result.eventId = cursor.getLong(eventIdIndex);
                result.finishTime = cursor.getLong(finishTimeIndex);
                result.eventName = cursor.getString(eventNameIndex);
                result.cardIndex = cursor.getInt(cardIndexIndex);
                result.postcardImg = cursor.getString(postcardImgIndex);
            }
        } finally {
            cursor.close();
            query.release();
        }
        EventAchieveEntity entity = result;

        okBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (entity != null) {
                    long time = entity.eventId;
                }

                if (listener != null) {
                    if (((HomeActionListener)listener).fragment.imgAchieve != null) {
                        // getLocationInWindow gives the top-left corner, and adding half the width
                        // and height turns it into the center; for example, a 96x96 icon at (500,
                        // 80) gives (548, 128).
                        int[] location = new int[2];
                        ((HomeActionListener)listener).fragment.imgAchieve.getLocationInWindow(location);
                        location[0] = location[0] + ((HomeActionListener)listener).fragment.imgAchieve.getWidth() / 2;
                        location[1] = location[1] + ((HomeActionListener)listener).fragment.imgAchieve.getHeight() / 2;
                        ((HomeActionListener)listener).dialog.targetLocation = location;
                    }
                }

                // The background stops at 0.6 here, and the fly-out then continues it from 0.6 to
                // 0.
                AnimatorSet animatorSet1 = new AnimatorSet();
                ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(container, "alpha", 1f, 0);
                ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(bgLayout, "alpha", 1f, 0.6f);
                bgAlpha.setInterpolator(new AccelerateInterpolator());
                animatorSet1.playTogether(containerAlpha, bgAlpha);
                animatorSet1.setDuration(333);
                animatorSet1.start();

                // The 333 ms delay matches the fade duration, so the fly-out starts as the fade
                // ends.
                MyApplication.mainHandler.postDelayed(new HintFlyAnimRunnable(HintAwardDialog.this), 333);
            }
        });

        if (entity != null) {
            String url = entity.postcardImg;
            // With no stored path, the layout's own image stays.
            if (ScreenUtils.isEmpty(url)) {
                return;
            }
            // This constructor decodes the bitmap from a file path, so postcardImg is read as a
            // local file path.
            BitmapDrawable drawable = new BitmapDrawable(MyApplication.appContext.getResources(),
                    url);
            achieveImg.setImageDrawable(drawable);
        }

        setCanceledOnTouchOutside(false);

    }

    public interface HintAwardListener {
    }

    @Override
    public void show() {
        super.show();
    }
}
