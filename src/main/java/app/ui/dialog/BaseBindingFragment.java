/*
 * Base fragment that inflates its view with data binding from a BindingConfig that the subclass
 * supplies. onAttach stores the host activity, onCreate calls initData, and onCreateView inflates
 * the layout, binds the view model to variable id 10 and then each extra, and calls onViewBound.
 * getViewModel scopes view models to the activity, so fragments of the same activity get the same
 * instance.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;

abstract public class BaseBindingFragment extends BaseFragment {

    public AppCompatActivity activity;
    public ViewModelProvider viewModelProvider;
    public ViewModelProvider secondaryProvider;
    public ViewDataBinding binding;

    /**
     * The provider is built on first use from activity, so onAttach must have run before this.
     */
    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (null == viewModelProvider) {
            viewModelProvider = new ViewModelProvider(activity);
        }
        return viewModelProvider.get(modelClass);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // getBindingConfig is called here and again by getLayoutId, and each result is used on its
        // own.
        BindingConfig bindingConfig = getBindingConfig();

        this.binding = DataBindingUtil.inflate(inflater, bindingConfig.layoutId, container, false);
        // Lets LiveData used in the layout update only while this fragment's view is active.
        this.binding.setLifecycleOwner(getViewLifecycleOwner());
        // Extras are set after this, so an extra under id 10 replaces the view model.
        this.binding.setVariable(10, bindingConfig.viewModel);
        SparseArray<Object> extras = bindingConfig.extras;
        int bindings = bindingConfig.extras.size();

        for (int index = 0; index < bindings; ++index) {
            this.binding.setVariable(extras.keyAt(index), extras.valueAt(index));
        }
        // Runs after every variable is set and before the root is returned.
        onViewBound();
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return getBindingConfig().layoutId;
    }

    public abstract BindingConfig getBindingConfig();

    public abstract void initData();

    public abstract void onViewBound();

}
