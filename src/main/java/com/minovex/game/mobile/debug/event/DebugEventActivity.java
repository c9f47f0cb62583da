/*
 * A debug screen for choosing event puzzles. initView shows a progress dialog that can't be
 * dismissed by the user. If a preference flag is already set, it loads puzzles straight away;
 * otherwise it starts a download and passes this activity and the URL to the download callback.
 * loadPuzzles reads three stage lists on an IO thread, sorts each with its own comparator and
 * parses one thumbnail per stage. On the main thread it then builds three tabs backed by
 * DebugEventFragment pages and three horizontal pick lists, and dismisses the dialog. Each
 * thumbnail list must stay index-aligned with its stage list, because both are handed to the same
 * adapter.
 */
package com.minovex.game.mobile.debug.event;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.minovex.game.mobile.MyApplication;
import com.minovex.game.mobile.base.BaseActivity;
import com.minovex.game.mobile.base.widget.ScrollableViewPager;
import com.minovex.game.mobile.bean.PuzzleThumb;
import com.minovex.game.mobile.data.entity.StageEntity;

import app.database.DatabaseManager;
import app.debug.event.StageNameComparator;
import app.debug.event.StageNameOrderComparator;
import app.debug.event.StageNameSortComparator;
import app.debug.event.EmptyPageChangeListener;
import app.debug.event.ForwardPuzzlePickListener;
import app.debug.event.ForwardPuzzleChooseListener;
import app.debug.event.ForwardPuzzleSelectListener;
import app.debug.event.DebugEventDownloadCallback;
import app.debug.event.EventChooseAdapter;
import app.event.achieve.EventPagerAdapter;
import app.color.PuzzleParser;
import app.common.Prefs;
import app.download.DownloadKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * 选择想要来进行活动的数据。
 */
public class DebugEventActivity extends BaseActivity {
    public static final int defaultIndex = 0;
    /**
     * Where the test event config zip is downloaded from.
     */
    public static String testEventUrl = "http://cdn.example/game/event/20000101/config.zip";

    @BindView(R.id.debug_event_tablayout) public TabLayout mTabLayout;
    @BindView(R.id.debug_event_viewpager) public ScrollableViewPager mViewPager;
    @BindView(R.id.mediumRv) public RecyclerView mediumRv;
    @BindView(R.id.hardRv) public RecyclerView hardRv;
    @BindView(R.id.expertRv) public RecyclerView expertRv;

    public EventPagerAdapter pagerAdapter;
    /**
     * The length of this array sets how many tabs are added, how many titles are written and the
     * offscreen page limit; it must match the three fragments built in loadPuzzles.
     */
    public String[] tabTitles = new String[] {"postcard1", "postcard2", "postcard3"};
    public EventChooseAdapter mediumAdapter, hardAdapter, expertAdapter;
    /**
     * Shown in initView and dismissed only inside the success consumer of loadPuzzles.
     */
    public ProgressDialog progressDialog;
    /**
     * The stage lists are replaced on the IO thread, and the thumbnail lists below are appended in
     * the same order, so entry i of a thumbnail list belongs to entry i of its stage list.
     */
    public List<StageEntity> mediumStages = new ArrayList<>(), hardStages = new ArrayList<>(), expertStages = new ArrayList<>();
    public List<PuzzleThumb> mediumThumbs = new ArrayList<>(), hardThumbs = new ArrayList<>(), expertThumbs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_event;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // When the flag is true, the database is read directly; when it is false, the config
        // download starts first, with the callback holding this activity.
        if (Prefs.getBoolean("DEUBG_EVENT_DOWNLOAD", false)) {
            loadPuzzles();
        } else {
            DownloadKt.download(
                    testEventUrl,
                    "testEventNet",
                    MyApplication.appContext,
                    new DebugEventDownloadCallback(this, testEventUrl)
            );
        }
    }

    @SuppressLint("AutoDispose")
    public final void loadPuzzles() {
        // subscribeOn moves the database reads and parsing off the main thread, and observeOn
        // brings the result back to it for view work; the returned 0 only signals completion and
        // the consumer ignores it.
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Level 800 feeds the medium list. Each level is sorted before parsing, so each
                // thumbnail is added at the same index as its stage after sorting.
                mediumStages = DatabaseManager.instance.getStageDao().getStagesByLevel(800);
                Collections.sort(mediumStages, new StageNameComparator(DebugEventActivity.this));
                for (int i = 0; i < mediumStages.size(); i++) {
                    StageEntity entity = mediumStages.get(i);
                    PuzzleThumb thumb = PuzzleParser.parseThumb(entity.gameContent);
                    mediumThumbs.add(thumb);
                }

                // The same steps for level 801, with a different comparator.
                hardStages = DatabaseManager.instance.getStageDao().getStagesByLevel(801);
                Collections.sort(hardStages, new StageNameOrderComparator(DebugEventActivity.this));
                for (int i = 0; i < hardStages.size(); i++) {
                    StageEntity entity = hardStages.get(i);
                    PuzzleThumb thumb = PuzzleParser.parseThumb(entity.gameContent);
                    hardThumbs.add(thumb);
                }

                // The same steps for level 802, with a third comparator.
                expertStages = DatabaseManager.instance.getStageDao().getStagesByLevel(802);
                Collections.sort(expertStages, new StageNameSortComparator(DebugEventActivity.this));
                for (int i = 0; i < expertStages.size(); i++) {
                    StageEntity entity = expertStages.get(i);
                    PuzzleThumb thumb = PuzzleParser.parseThumb(entity.gameContent);
                    expertThumbs.add(thumb);
                }

                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer curx) {
                for (int i = 0; i < tabTitles.length; i++) {
                    mTabLayout.addTab(mTabLayout.newTab());
                }

                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.setSelectedTabIndicator(0);
                mTabLayout.setTabRippleColor(null);

                ArrayList<Fragment> fragments = new ArrayList<>();
                // Pages are added in tab order, with the arguments 900, 901 and 902 for the first,
                // second and third tab.
                fragments.add(
                        DebugEventFragment.newInstance(
                                900
                        )
                );
                fragments.add(
                        DebugEventFragment.newInstance(
                                901
                        )
                );
                fragments.add(
                        DebugEventFragment.newInstance(
                                902
                        )
                );

                pagerAdapter = new EventPagerAdapter(getSupportFragmentManager(), fragments);
                mViewPager.setAdapter(pagerAdapter);

                // Titles are set after the adapter is attached; getTabAt must return a tab for
                // each index up to tabTitles.length, or the setText call fails.
                for (int i = 0; i < tabTitles.length; i++) {
                    mTabLayout.getTabAt(i).setText(tabTitles[i]);
                }
                // With the limit equal to the tab count, all three pages stay alive, and swiping
                // between them is turned off.
                mViewPager.setOffscreenPageLimit(tabTitles.length);
                mViewPager.setScrollable(false);
                mViewPager.addOnPageChangeListener(new EmptyPageChangeListener(pagerAdapter));
                progressDialog.dismiss();

                // A RecyclerView can't share its LayoutManager with another RecyclerView, so each
                // of the three lists gets a new one.
                LinearLayoutManager layoutManager = new LinearLayoutManager(DebugEventActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mediumRv.setLayoutManager(layoutManager);
                // Each adapter receives a stage list, the thumbnail list aligned with it, and a
                // different listener class that holds this activity.
                mediumAdapter = new EventChooseAdapter(mediumStages, mediumThumbs, new ForwardPuzzlePickListener(DebugEventActivity.this));
                mediumRv.setAdapter(mediumAdapter);

                layoutManager = new LinearLayoutManager(DebugEventActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                hardRv.setLayoutManager(layoutManager);
                hardAdapter = new EventChooseAdapter(hardStages, hardThumbs, new ForwardPuzzleChooseListener(DebugEventActivity.this));
                hardRv.setAdapter(hardAdapter);

                layoutManager = new LinearLayoutManager(DebugEventActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                expertRv.setLayoutManager(layoutManager);
                expertAdapter = new EventChooseAdapter(expertStages, expertThumbs, new ForwardPuzzleSelectListener(DebugEventActivity.this));
                expertRv.setAdapter(expertAdapter);
            }
        });
    }

}
