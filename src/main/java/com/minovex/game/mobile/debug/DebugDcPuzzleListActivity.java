/*
 * Builds a twelve-tab pager for the DC calendar debug list. Each tab is a
 * DebugDcPuzzleListFragment that receives a CategoryBean. The bean's ID is the start ID from the
 * launching intent plus the month number, and its title is that number followed by 月. The done
 * button closes this screen, and the close button starts the main screen through
 * MainActivity.startMain. All pages are built in onCreate and handed to one
 * FragmentPagerItemAdapter before the tab strip is attached.
 */
package com.minovex.game.mobile.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.minovex.game.mobile.bean.CategoryBean;
import com.minovex.game.mobile.fun.main.MainActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.widget.DebouncedClickListener;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * DC日历的测试和开发专用的关卡列表
 */
public class DebugDcPuzzleListActivity extends AppCompatActivity {

    public SmartTabLayout tabLayout;
    public ViewPager viewPager;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_puzzle_list);

        // Falls back to 1000 when the launching intent has no "level" extra; every tab's category
        // ID is offset from this value.
        int startId = getIntent().getIntExtra("level", 1000);

        context = this;

        tabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewpager);
        EditText mSearchEditText = findViewById(R.id.searchKeyET);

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

        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Month i runs from 1 to 12, so with the default start of 1000 the tabs receive category
        // IDs 1001 through 1012. The fragment reads the bean back under the same "CATEGORY_BEAN"
        // key.
        for (int i = 1; i <= 12; i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CATEGORY_BEAN", new CategoryBean(startId + i, i + "月"));
            pages.add(FragmentPagerItem.of(i + "月", DebugDcPuzzleListFragment.class, bundle));
        }

        // One adapter owns all twelve pages and creates each fragment from its class and argument
        // bundle.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // The adapter is set on the pager first, so the tab strip can read the page titles when it
        // is attached.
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
