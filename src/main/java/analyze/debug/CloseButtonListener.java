/*
 * Click handler that closes the debug activity it was created with.
 */
package analyze.debug;

import android.view.View;

import com.drarania.analyze.inner.debug.InnerEventDebugActivity;

public final class CloseButtonListener implements View.OnClickListener {
    public final InnerEventDebugActivity activity;
    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

    public CloseButtonListener(InnerEventDebugActivity activity) {
        this.activity = activity;
    }
}
