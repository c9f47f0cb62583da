/*
 * Abstract base for a binding that holds two RecyclerViews, a close button and a frame container.
 * It also holds three bindable references: an EventViewModel, a StageGridItem and a
 * CollectionAdapter. Nothing in this class assigns the bindable fields, so they stay null until
 * other code sets them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.event.achieve.CollectionAdapter;
import app.event.achieve.StageGridItem;
import app.ui.event.viewmodel.EventViewModel;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final RecyclerView gridView;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final FrameLayout container2;

    @Bindable
    public EventViewModel dialogData;
    @Bindable
    public StageGridItem playerList;
    @Bindable
    public CollectionAdapter profile;

    /**
     * Each view argument is stored as passed in the matching final field; only the local field
     * count goes to the superclass.
     */
    public RecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView listView
        , RecyclerView gridView
        , ImageView closeButton
        , FrameLayout container2
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.gridView = gridView;
        this.closeButton = closeButton;
        this.container2 = container2;
    }
}
