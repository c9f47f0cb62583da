/*
 * RecyclerView adapter base that holds items in a list and leaves the layout for each view type
 * and the binding of each item to subclasses. onCreateViewHolder inflates the layout with data
 * binding; onBindViewHolder gets the binding back from the item view, calls bindItem, then runs
 * pending bindings right away.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List item data binding base class.
 */
abstract public class BaseListAdapter<M, B extends ViewDataBinding>
        extends RecyclerView.Adapter {

    public List<M> items = new ArrayList<M>();
    public final Context context;
    public DiffUtil.Callback diffCallback;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null items list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getBinding returns null for a view not inflated through data binding, so bindItem may
        // receive null.
        B binding = DataBindingUtil.getBinding(holder.itemView);
        M item = items.get(position);
        bindItem(binding, item, holder, position);

        if (binding != null) {
            // Applies the bound values now rather than on the next frame, so a recycled row does
            // not briefly show its old data.
            binding.executePendingBindings();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                getLayoutRes(viewType), parent, false);
        // ItemViewHolder is an inner class, so each holder keeps a reference to this adapter.
        return new ItemViewHolder(binding.getRoot());
    }

    @LayoutRes
    public abstract int getLayoutRes(int viewType);

    public abstract void bindItem(B binding, M item, RecyclerView.ViewHolder holder, int position);

    public void onItemsUpdated(List<M> lastItems, List<M> nextItems) {
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
