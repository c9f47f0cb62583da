/*
 * Layout id, the view model for variable id 10 and extra variables keyed by binding variable id,
 * all read by BaseBindingFragment.
 */
package app.ui.dialog;

import android.util.SparseArray;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.ViewModel;

public class BindingConfig {

    @LayoutRes
    public int layoutId;
    public ViewModel viewModel;
    public SparseArray<Object> extras = new SparseArray<>();

    public BindingConfig(@LayoutRes int layoutId, ViewModel viewModel){
        this.layoutId = layoutId;
        this.viewModel = viewModel;
    }

    /**
     * The first non-null value for an id wins and later ones are ignored; returns this so calls
     * can be chained.
     */
    public BindingConfig addExtra(int variableId, Object value){
        if(extras.get(variableId) == null){
            extras.put(variableId, value);
        }
        return this;
    }
}
