/*
 * Opens a non-cancelable dialog with an edit box prefilled with the name of the stage at the
 * stored position. Its confirm button is handled by RenameStageListener with that stage and box.
 */
package app.debug.event;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.minovex.game.mobile.data.entity.StageEntity;

public class RenameClickListener implements View.OnClickListener {
    public final DebugEventAdapter adapter;
    public final int position;

    public RenameClickListener(DebugEventAdapter ad, int pos) {
        this.adapter = ad;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens unless the adapter has a SelectListener, although renaming does not call
        // that listener.
        if (adapter.listener != null) {
            StageEntity data = adapter.stages.get(position);
            // Dialog for renaming the stage
            EditText text = new EditText(adapter.context);
            text.setText(data.name);
            new AlertDialog.Builder(adapter.context).setView(text).setPositiveButton("确定", new RenameStageListener(data, text))
                    .setCancelable(false).setTitle("请修改名字").show();
        }
    }
}
