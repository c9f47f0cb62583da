package com.minovex.game.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.widget.TabClickListener;

import java.util.ArrayList;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

/**
 * Custom View for Bottom Tab
 */
public class BottomTabView extends LinearLayout {

    //three items to switch in the tab
    //Home/Challenge/Collection
    public BottomTabItemView homeTab;
    public BottomTabItemView challengeTab;
    public BottomTabItemView collectionTab;

    /**
     * Holds the items in tab order. An item's position in this list is its index and also its tag.
     */
    public ArrayList<BottomTabItemView> tabItems = new ArrayList<>();

    public int selectedIndex = 0;

    //Listener to switch tab from the outside
    public OnTabSelectListener listener;

    public BottomTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_bottom_tab, this);
        setOrientation(LinearLayout.HORIZONTAL);
        homeTab = findViewById(R.id.homeTab);
        challengeTab = findViewById(R.id.challengeTab);
        collectionTab = findViewById(R.id.collectionTab);

        homeTab.setResources(R.drawable.ic_home_normal,
                R.drawable.ic_home_selected, R.string.main);
        challengeTab.setResources(R.drawable.ic_dc_normal,
                R.drawable.ic_dc_selected, R.string.daily);
        collectionTab.setResources(R.drawable.ic_collection_normal,
                R.drawable.ic_collection_selected, R.string.collection);

        // The order of these calls fixes the indices: home is 0, challenge is 1, collection is 2.
        addTab(homeTab);
        addTab(challengeTab);
        addTab(collectionTab);
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setOnClickListener(new TabClickListener(this, 200));
        }
        // select the home tab by default
        selectTab(selectedIndex);
    }

    /**
     * Add a tab item to the Bottom Tab
     *
     * @param v BottomTabItemView
     */
    public final void addTab(BottomTabItemView v) {
        // The tag is read before adding, so it always equals the item's position. Adding the same
        // view twice gives it two entries and leaves the later tag on it.
        v.setTag(tabItems.size());
        tabItems.add(v);
    }

    /**
     * Select a tab according to the index, will change the style of the tab view
     *
     * @param index index for in the tab
     */
    public void selectTab(int index) {
        // The index is not range checked. An index outside 0..size-1 is still stored, and every
        // item shows as unselected.
        selectedIndex = index;
        for (int i = 0; i < tabItems.size(); i++) {
            if (selectedIndex == i) {
                tabItems.get(i).setSelectedState(true);
            } else {
                tabItems.get(i).setSelectedState(false);
            }
        }
    }

    /**
     * Listener for each tab in the bottom tab
     */
    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
