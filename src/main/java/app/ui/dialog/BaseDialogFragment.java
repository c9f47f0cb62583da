/*
 * Base dialog fragment that inflates a data-binding layout from getLayoutId and then calls
 * setupView. The window is made non-focusable and takes the activity's system UI visibility before
 * showing; the show listener undoes the focus flag afterwards. The back key dismisses the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseDialogFragment extends DialogFragment {

    public ViewModelProvider viewModelProvider;
    public ViewDataBinding binding;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        AppCompatActivity appActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // 显示前先设为不可获取焦点，并沿用 Activity 的系统 UI 可见性
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // getDialog() is null when the fragment is not shown as a dialog, so these calls require
        // it to be shown as one.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                getActivity().getWindow().getDecorView().getSystemUiVisibility());

        // 显示后恢复焦点并刷新窗口布局
        getDialog().setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface){
                // The dialog may already be gone by the time the show callback runs.
                if(getDialog() == null)    return;
                getDialog().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                        .updateViewLayout(getDialog().getWindow().getDecorView(),
                                        getDialog().getWindow().getAttributes());
            }
        });
        // 按返回键关闭对话框
        getDialog().setOnKeyListener(new DismissOnBackKeyListener(BaseDialogFragment.this));

        // 初始化
        int layoutId = getLayoutId();
        // Not attached to container; DialogFragment puts the returned root into the dialog itself.
        this.binding = DataBindingUtil.inflate(inflater, layoutId, container, false);

        // 设置页面
        setupView();

        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * @return 返回 Dialog 的布局
     */
    protected abstract int getLayoutId();

    /**
     * 设置 Dialog 页面
     *
     */
    protected abstract void setupView();

}
