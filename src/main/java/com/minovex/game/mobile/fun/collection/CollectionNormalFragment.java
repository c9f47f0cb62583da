/*
 * Shows the collection as four difficulty tabs over a ViewPager, one CollectionItemFragment per
 * tab, for levels 10 to 13 in tab order. Each tab uses a custom view with two text views: one is
 * visible while the tab is selected and the other while it is not. The selection listener switches
 * between them and plays a button sound. A ChallengeRefreshEvent recolours the divider and the
 * unselected titles.
 */
package com.minovex.game.mobile.fun.collection;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import app.base.BaseFragment;
import app.collection.CollectionPagerAdapter;
import app.color.ScreenUtils;
import app.ui.main.event.ChallengeRefreshEvent;
import app.sound.SoundManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionNormalFragment extends BaseFragment {

    @BindView(R.id.album_tab)
    public TabLayout mTabLayout;
    @BindView(R.id.album_viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.divider_line)
    public View dividerLine;

    /**
     * Its length sets the number of tabs, the offscreen page limit and the loops below, and its
     * order must match the order of the fragments added in setupViews.
     */
    public int[] tabTitles = {R.string.Easy, R.string.Medium, R.string.Hard, R.string.Expert};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection_normal;
    }

    @Override
    public void setupViews() {

        for (int i = 0; i < tabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicator(0);
        mTabLayout.setTabRippleColor(null);
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Tab levels 10..13; each fragment turns its level into its own query range and button
        // behaviour.
        fragments.add(CollectionItemFragment.newInstance(10));
        fragments.add(CollectionItemFragment.newInstance(11));
        fragments.add(CollectionItemFragment.newInstance(12));
        fragments.add(CollectionItemFragment.newInstance(13));

        CollectionPagerAdapter adapter = new CollectionPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every page alive, so each page keeps its loaded
        // rows and needReload state while the user switches tabs.
        mViewPager.setOffscreenPageLimit(tabTitles.length);

        for (int i = 0; i < tabTitles.length; i++) {
            // Only the first tab starts with its selected text shown, which matches the pager
            // opening on page 0.
            TabLayout.Tab tab = mTabLayout.getTabAt(i).setCustomView(R.layout.item_collection_tab);
            TextView tv = tab.getCustomView().findViewById(R.id.album_tab_tv);
            TextView tv2 = tab.getCustomView().findViewById(R.id.album_tab_tv_n);
            tv.setText(tabTitles[i]);
            tv2.setText(tabTitles[i]);
            if (i == 0) {
                tv.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The sound is skipped for a selection within 300 ms of SoundManager.initTime, in
                // either direction.
                if (Math.abs(System.currentTimeMillis() - SoundManager.initTime) > 300) {
                    SoundManager.instance.playButtonSound();
                }
                TextView tv = tab.getCustomView().findViewById(R.id.album_tab_tv);
                TextView tv2 = tab.getCustomView().findViewById(R.id.album_tab_tv_n);
                tv.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                if (tab.getPosition() != 0 && tab.getPosition() != 1 && tab.getPosition() != 2) {
                    tab.getPosition();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.album_tab_tv);
                TextView tv2 = tab.getCustomView().findViewById(R.id.album_tab_tv_n);
                tv.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab always plays the sound, with no time check.
                SoundManager.instance.playButtonSound();
            }
        });
        EventBus.getDefault().register(this);
        // A page built while night is stored looks as the theme refresh leaves it.
        if (ScreenUtils.isNightMode()) {
            onMessageEvent(new ChallengeRefreshEvent());
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChallengeRefreshEvent e) {
        // Recolours only the unselected title of each tab; the selected title keeps its own
        // colour.
        dividerLine.setBackgroundColor(getResources().getColor(R.color.CECECE));
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tv = mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.album_tab_tv_n);
            tv.setTextColor(getResources().getColor(R.color.font979FAD));
        }
    }
}
