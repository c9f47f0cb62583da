/*
 * Adapter where every row uses one layout: getLayoutRes ignores viewType, and bindItem casts the
 * raw binding and item to B and M before handing them to onBindItem.
 */
package app.ui.list;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

abstract public class SingleLayoutListAdapter<M, B extends ViewDataBinding>
        extends BaseListAdapter
{

    public final int layoutRes;

    public SingleLayoutListAdapter(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    @LayoutRes
    @Override
    public int getLayoutRes(int viewType) {
        return layoutRes;
    }

    /**
     * The casts are unchecked, so an item of the wrong type only throws ClassCastException where
     * the subclass uses it as M.
     */
    @Override
    public void bindItem(ViewDataBinding binding, Object item, RecyclerView.ViewHolder holder, int position) {
        onBindItem((B)binding, (M)item, holder, position);
    }

    public abstract void onBindItem(B binding, M item, RecyclerView.ViewHolder holder, int position);
}
