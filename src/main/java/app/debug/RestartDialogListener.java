/*
 * Opens a DebugCallbackDialog when the view is clicked, first handing it the detail activity's
 * current stage entity and then showing it through that activity's fragment manager under the tag
 * DebugRestartDialog.
 */
package app.debug;

import android.view.View;

import com.minovex.game.mobile.debug.DebugCallbackDialog;
import com.minovex.game.mobile.debug.DebugPuzzleDetailActivity;

public class RestartDialogListener implements View.OnClickListener {
    public final DebugPuzzleDetailActivity activity;

    public RestartDialogListener(DebugPuzzleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DebugCallbackDialog dialog = new DebugCallbackDialog();
        dialog.stageEntity = activity.stageEntity;
        dialog.show(activity.getSupportFragmentManager(), "DebugRestartDialog");
    }
}
