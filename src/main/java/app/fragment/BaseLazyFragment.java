package app.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.base.BaseFragment;

/**
 * Fragment of a pager whose data is loaded the first time it is resumed, that is when its page is
 * first shown. initViews gets the fragment's arguments once the views are bound.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    public Context mContext;
    public boolean dataLoaded;

    public abstract void initViews(Bundle arguments);

    public abstract void loadData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setupViews() {
        initViews(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * A recreated view gets new adapters, so its data is loaded again on the next resume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
    }
}
