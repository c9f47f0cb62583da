package com.minovex.game.mobile.jetpack;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.minovex.game.mobile.base.BaseActivity;

import app.ui.dialog.BindingConfig;

/**
 * Activity whose content is a data-binding layout. In onCreate: preInit (intent or saved state),
 * initView() (view models), getBindingConfig() (layout, view model as variable 10, extras), then
 * initView(Bundle) with the binding in place.
 */
public abstract class BaseMvvmActivity extends BaseActivity {

    public ViewModelProvider viewModelProvider;
    public ViewDataBinding binding;

    public abstract BindingConfig getBindingConfig();

    /**
     * Creates the view models; runs before getBindingConfig().
     */
    public abstract void initView();

    public void preInit(Bundle savedInstanceState) {
    }

    /**
     * The content comes from getBindingConfig(), so BaseActivity inflates and binds nothing.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider.get(modelClass);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit(savedInstanceState);
        initView();
        BindingConfig bindingConfig = getBindingConfig();
        binding = DataBindingUtil.setContentView(this, bindingConfig.layoutId);
        binding.setLifecycleOwner(this);
        // Variable id 10 gets the view model; extras are set afterwards.
        binding.setVariable(10, bindingConfig.viewModel);
        SparseArray<Object> extras = bindingConfig.extras;
        for (int index = 0; index < extras.size(); ++index) {
            binding.setVariable(extras.keyAt(index), extras.valueAt(index));
        }
        initView(savedInstanceState);
    }
}
