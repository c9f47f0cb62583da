/*
 * Builds the collection screen: a ViewPager with an events page and a games page, linked to a
 * TabLayout whose tabs use a custom view with two title TextViews. The selected tab shows
 * album_tab_tv and the others show album_tab_tv_n, swapped by the tab listener. setupViews
 * registers the fragment on EventBus and onDestroyView unregisters it. While it is registered, a
 * TokenHolder event returns to the events page and a ChallengeRefreshEvent reapplies theme
 * drawables and colours.
 */
package com.minovex.game.mobile.fun.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.base.BaseFragment;
import app.widget.DebouncedClickListener;
import app.model.TokenHolder;
import app.sound.SoundManager;
import app.collection.CollectionPagerAdapter;
import app.ui.main.event.ChallengeRefreshEvent;
import app.color.ScreenUtils;

import com.google.android.material.tabs.TabLayout;
import com.minovex.game.mobile.fun.main.tab.dc.dialog.CollectionHelpDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class CollectionFragment extends BaseFragment {

    @BindView(R.id.collection_tab)
    public TabLayout mTabLayout;
    @BindView(R.id.album_viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.helpBtn)
    public ImageView helpBtn;
    @BindView(R.id.collection_root)
    public LinearLayout rootLayout;
    /**
     * Its length drives the tab loops and must not exceed the two pages in the pager adapter, or
     * getTabAt returns null.
     */
    public int[] tabTitles = new int[]
            {R.string.str_events, R.string.str_games};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void setupViews() {
        for (int i = 0; i < tabTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        mTabLayout.setupWithViewPager(mViewPager);
        // Resource id 0 gives no indicator and a null ripple colour gives no ripple, so selection
        // shows only through the custom views.
        mTabLayout.setSelectedTabIndicator(0);
        mTabLayout.setTabRippleColor(null);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CollectionEventFragment());
        fragmentList.add(new CollectionNormalFragment());

        CollectionPagerAdapter pagerAdapter = new CollectionPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);

        // Custom views are set after setAdapter because a TabLayout linked by setupWithViewPager
        // rebuilds its tabs from the pager adapter.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i).setCustomView(R.layout.item_collection_title_tab);
            mTabLayout.getTabAt(i).getCustomView().setBackground(getResources().getDrawable(R.drawable.collection_tab_selector));
            TextView albumText = (TextView) tab.getCustomView().findViewById(R.id.album_tab_tv);
            TextView albumTextN = (TextView) tab.getCustomView().findViewById(R.id.album_tab_tv_n);

            albumText.setText(tabTitles[i]);
            albumTextN.setText(tabTitles[i]);
            // Both TextViews hold the same title; tab 0 starts selected, so only its album_tab_tv
            // is visible.
            if (i == 0) {
                albumText.setVisibility(View.VISIBLE);
                albumTextN.setVisibility(View.GONE);
            } else {
                albumText.setVisibility(View.GONE);
                albumTextN.setVisibility(View.VISIBLE);
            }

        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                SoundManager.instance.playButtonSound();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // No sound plays when the selection comes within 300 ms, before or after, of
                // SoundManager.initTime.
                if (Math.abs(System.currentTimeMillis() - SoundManager.initTime) > 300) {
                    SoundManager.instance.playButtonSound();
                }

                TextView albumText = (TextView) tab.getCustomView().findViewById(R.id.album_tab_tv);
                TextView albumTextN = (TextView) tab.getCustomView().findViewById(R.id.album_tab_tv_n);
                albumText.setVisibility(View.VISIBLE);
                albumTextN.setVisibility(View.GONE);

                if (tab.getPosition() != 0) {
                    tab.getPosition();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView albumText = (TextView) tab.getCustomView().findViewById(R.id.album_tab_tv);
                TextView albumTextN = (TextView) tab.getCustomView().findViewById(R.id.album_tab_tv_n);
                albumText.setVisibility(View.GONE);
                albumTextN.setVisibility(View.VISIBLE);
            }
        });

        helpBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new CollectionHelpDialog().show(getChildFragmentManager(), "ChallengeHelpDialog");
            }
        });

        // The check keeps a second setupViews on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A page built while night is stored looks as the theme refresh leaves it.
        if (ScreenUtils.isNightMode()) {
            onMessageEvent(new ChallengeRefreshEvent());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view stops events from reaching views that are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any TokenHolder event shows the events page at index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenHolder stateHolder) {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChallengeRefreshEvent holder) {
        mTabLayout.setBackground(getResources().getDrawable(R.drawable.collection_title_bg));

        for (int i = 0; i < tabTitles.length; i++) {
            mTabLayout.getTabAt(i).getCustomView().setBackground(getResources().getDrawable(R.drawable.collection_tab_selector));
        }

        ScreenUtils.forceRedrawGradientText(rootLayout);
        helpBtn.setImageResource(R.drawable.ic_tips);
        helpBtn.setBackground(getResources().getDrawable(R.drawable.bg_back));
        rootLayout.setBackgroundColor(getResources().getColor(R.color.bg_page));
    }
}
