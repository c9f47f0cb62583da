/*
 * Builds a data-binding config from the view model and three extras. The extras are an adapter, a
 * three-column grid layout manager, and an inner object that refers back to this activity.
 * getBindingConfig passes whatever viewModel holds when it is called. So it carries the value from
 * initView only if initView has already run.
 */
package com.minovex.game.mobile.fun.event;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.minovex.game.mobile.jetpack.BaseMvvmActivity;

import app.ui.dialog.BindingConfig;
import app.ui.event.viewmodel.EventAchieveListViewModel;
import app.event.achieve.EventAchieveBinder;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class EventAchieveActivity extends BaseMvvmActivity {

    public EventAchieveListViewModel viewModel;

    public EventAchieveBinder achieveAdapter;
    public GridLayoutManager gridLayoutManager;


    /**
     * Its only field is the enclosing activity, so a layout variable bound to it can reach this
     * activity.
     */
    public class PlaceholderItem {
        public EventAchieveActivity activity = EventAchieveActivity.this;
    }

    @Override
    public BindingConfig getBindingConfig() {
        achieveAdapter = new EventAchieveBinder(this);
        // The grid has three columns per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        // viewModel stays null here unless initView() has already assigned it.
        BindingConfig bindingConfig = new BindingConfig(R.layout.activity_event_achieve, viewModel);

        // binding variable ids: 1 = adapter, 9 = layout manager, 3 = placeholder item
        bindingConfig.addExtra(1, achieveAdapter);
        bindingConfig.addExtra(9, gridLayoutManager);
        bindingConfig.addExtra(3, new PlaceholderItem());
        return bindingConfig;
    }

    @Override
    public void initView() {
        // The view model comes from the base class's getViewModel, keyed by this class.
        viewModel = getViewModel(EventAchieveListViewModel.class);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
