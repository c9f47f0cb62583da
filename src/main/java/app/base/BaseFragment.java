/*
 * Fragment base that keeps the attach-time Context in a public field and requires its host
 * activity to be an AppCompatActivity.
 */
package app.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends core.fragment.CoreFragment {
    public Context context;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            return;
        }
        // Thrown after super.onAttach and the context assignment, so a wrong host still leaves
        // context set.
        throw new IllegalArgumentException("Activity must be AppCompatActivity !");
    }
}
