/*
 * Debug stage browser with one tab per category. The practise, easy, medium, hard and expert tabs
 * use IDs -1 through 3, and three postcard tabs follow. Each tab is a DebugPuzzleListFragment that
 * receives its CategoryBean under "CATEGORY_BEAN". The postcard IDs start at 900, 901 and 902.
 * When the database has a current event, each is replaced, before the tabs are built, by
 * StageUtils.computeScore of its base and the event ID. The done button finishes this screen, and
 * the close button starts the main screen.
 */
package com.minovex.game.mobile.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.data.entity.EventEntity;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.widget.DebouncedClickListener;
import app.database.DatabaseManager;
import app.color.StageUtils;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class DebugPuzzleListActivity extends AppCompatActivity {

    /**
     * These fields are static, so IDs computed for one event persist into later launches of this
     * screen; a later launch with no current event keeps the last computed values instead of
     * returning to 900-902.
     */
    public static int postcardId1 = 900;
    public static int postcardId2 = 901;
    public static int postcardId3 = 902;

    public SmartTabLayout tabLayout;
    public ViewPager viewPager;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_puzzle_list);

        context = this;

        tabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewpager);
        EditText mSearchEditText = findViewById(R.id.searchKeyET);

        // Queried on the main thread in onCreate; a null result leaves the postcard IDs unchanged.
        EventEntity currentEvent = DatabaseManager.instance.getEventDao().getCurrentEvent();
        if (currentEvent != null) {
            // 从库里拿id
            postcardId1 = StageUtils.computeScore(900, currentEvent.eventId);
            postcardId2 = StageUtils.computeScore(901, currentEvent.eventId);
            postcardId3 = StageUtils.computeScore(902, currentEvent.eventId);
        }

        findViewById(R.id.doneTxt).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        findViewById(R.id.closeTxt).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MainActivity.startMain(context);
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentPagerItems pages = new FragmentPagerItems(this);

        // Tabs appear in insertion order; the first five use the fixed category IDs -1, 0, 1, 2
        // and 3.
        Bundle bundle0 = new Bundle();
        bundle0.putSerializable("CATEGORY_BEAN", new CategoryBean(-1, "practise"));
        pages.add(FragmentPagerItem.of("practise", DebugPuzzleListFragment.class, bundle0));

        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("CATEGORY_BEAN", new CategoryBean(0, "easy"));
        pages.add(FragmentPagerItem.of("easy", DebugPuzzleListFragment.class, bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("CATEGORY_BEAN", new CategoryBean(1, "medium"));
        pages.add(FragmentPagerItem.of("medium", DebugPuzzleListFragment.class, bundle2));

        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("CATEGORY_BEAN", new CategoryBean(2, "hard"));
        pages.add(FragmentPagerItem.of("hard", DebugPuzzleListFragment.class, bundle3));

        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("CATEGORY_BEAN", new CategoryBean(3, "expert"));
        pages.add(FragmentPagerItem.of("expert", DebugPuzzleListFragment.class, bundle4));

        // The postcard tabs are built after the event lookup so they pick up any computed IDs.
        Bundle bundlePostcard1 = new Bundle();
        bundlePostcard1.putSerializable("CATEGORY_BEAN", new CategoryBean(postcardId1, "postcard1"));
        pages.add(FragmentPagerItem.of("postcard1", DebugPuzzleListFragment.class, bundlePostcard1));

        Bundle bundlePostcard2 = new Bundle();
        bundlePostcard2.putSerializable("CATEGORY_BEAN", new CategoryBean(postcardId2, "postcard2"));
        pages.add(FragmentPagerItem.of("postcard2", DebugPuzzleListFragment.class, bundlePostcard2));

        Bundle bundlePostcard3 = new Bundle();
        bundlePostcard3.putSerializable("CATEGORY_BEAN", new CategoryBean(postcardId3, "postcard3"));
        pages.add(FragmentPagerItem.of("postcard3", DebugPuzzleListFragment.class, bundlePostcard3));

        // One adapter owns all eight pages and creates each fragment from its class and argument
        // bundle.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(fragmentManager, pages);
        viewPager.setAdapter(adapter);
        // The pager already has its adapter here, so the tab strip can read the page titles when
        // it is attached.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
