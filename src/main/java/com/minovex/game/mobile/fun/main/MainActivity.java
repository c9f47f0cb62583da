/*
 * Holds the three main pages in a pager with scrolling turned off, so pages change only through
 * the bottom tabs. Intent extras decide what opens along with it: the congratulation dialog, or
 * the home page starting a stage once the pager is set up. It is on the event bus from initView to
 * onDestroy, and it keeps the bottom height that the puzzle screen uses.
 */
package com.minovex.game.mobile.fun.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.collection.CollectionPagerAdapter;
import app.color.ScreenUtils;
import app.progress.StageRepository;
import app.ui.main.MainTabSelectListener;
import app.ui.main.event.DcCompleteEvent;

import com.minovex.game.mobile.base.BaseActivity;
import com.minovex.game.mobile.base.widget.BottomTabView;
import com.minovex.game.mobile.base.widget.ScrollableViewPager;
import com.minovex.game.mobile.fun.collection.CollectionFragment;
import com.minovex.game.mobile.fun.main.tab.dc.ChallengeFragment;
import com.minovex.game.mobile.fun.main.tab.home.HomeFragment;
import com.minovex.game.mobile.fun.userguide.dialog.CongsDialog;
import com.minovex.game.mobile.widget.MainTabTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Main screen: the home, daily-challenge and collection pages under the bottom tab view.
 */
public class MainActivity extends BaseActivity {

    /**
     * Default for the notificationId extra when the intent carries none.
     */
    public static final int NO_NOTIFICATION_ID = 0;
    public static final int TAB_CHALLENGE = 1;

    public ScrollableViewPager viewPager;
    public BottomTabView bottomTabView;
    public HomeFragment homeFragment;
    public ChallengeFragment challengeFragment;
    public CollectionFragment collectionFragment;
    public int notificationId = NO_NOTIFICATION_ID;
    /**
     * Zero or less means the height is not known yet; computeContainerHeight then measures it once
     * and keeps the result.
     */
    public int containerHeight;

    public static void startMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Opens the main screen with the congratulation dialog on top.
     */
    public static void startWithCongsDialog(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("SHOW_CONGS", true);
        context.startActivity(intent);
    }

    /**
     * Opens the main screen and starts the next easy stage from its home page.
     */
    public static void startWithNextStage(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("NEXT_STAGE", true);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        registerEventBus();
        Intent intent = getIntent();
        notificationId = intent.getIntExtra("notificationId", NO_NOTIFICATION_ID);
        containerHeight = intent.getIntExtra("CONTAINER_HEIGHT", 0);
        viewPager = findViewById(R.id.viewPager);
        bottomTabView = findViewById(R.id.bottomTabView);

        homeFragment = new HomeFragment();
        challengeFragment = new ChallengeFragment();
        collectionFragment = new CollectionFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(challengeFragment);
        fragments.add(collectionFragment);
        viewPager.setScrollable(false);
        // The limit equals the page count, 3, so every page stays alive once it is made. Switching
        // tabs therefore does not rebuild a page or lose its state.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager(), fragments));
        bottomTabView.setOnTabSelectListener(new MainTabSelectListener(this, new MainTabTransformer()));

        if (intent.getBooleanExtra("SHOW_CONGS", false)) {
            new CongsDialog().show(getSupportFragmentManager(), "CongsDialog");
        }
        if (intent.getBooleanExtra("NEXT_STAGE", false)) {
            // Posted so that the stage starts after initView has returned and the pager has been
            // given its adapter, not while the activity is still being built.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    homeFragment.startStage(StageRepository.getInstance().getFirstUncompletedStageByLevel(0));
                }
            });
        }
    }

    public void selectTab(int index) {
        // selectTab on the view only marks the tab, so the listener is called as well, just as
        // TabClickListener does for a tap. That listener must already be set, which initView does.
        bottomTabView.selectTab(index);
        bottomTabView.listener.onTabSelected(index);
    }

    /**
     * The height that the puzzle screen keeps free at the bottom: the one the splash measured, or
     * this page's own when it was started without one.
     */
    public int computeContainerHeight() {
        // Example: opened from the splash with CONTAINER_HEIGHT 240, that value is used as is.
        // Opened without it, the 0 makes the first call measure from llPage, and later calls reuse
        // that result.
        if (containerHeight <= 0) {
            containerHeight = ScreenUtils.getBottomOffset(findViewById(R.id.llPage), getResources());
        }
        return containerHeight;
    }

    /**
     * Flies a day picture from the calendar cell at fromXY, size pixels wide, up to full size.
     */
    public void animateDayPuzzle(int[] fromXY, int size) {
        // The margins place the picture relative to the content frame, so fromXY must be in that
        // frame's coordinates for the picture to start over the cell.
        final ViewGroup content = findViewById(android.R.id.content);
        final ImageView dayView = new ImageView(this);
        dayView.setImageResource(R.drawable.ic_dc_selected);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = fromXY[0];
        params.topMargin = fromXY[1];
        content.addView(dayView, params);
        // Over 500 ms the picture grows to three times its size while it fades out; a 100-pixel
        // cell ends 300 pixels wide. Scaling is about the view's centre by default, so it grows in
        // place.
        dayView.animate().scaleX(3f).scaleY(3f).alpha(0f).setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the view at the end keeps repeated calls from piling up
                        // finished pictures in the content frame.
                        content.removeView(dayView);
                    }
                }).start();
    }

    /**
     * A finished daily challenge shows the challenge tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DcCompleteEvent event) {
        selectTab(TAB_CHALLENGE);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, matching the register in initView, so the bus
        // stops holding this activity and stops delivering events to it.
        unregisterEventBus();
        super.onDestroy();
    }
}
