/*
 * Dialog button handler that renames a stage in memory. It copies the current text of the input
 * into the stage's name and closes the dialog; no save call is made here.
 */
package app.debug.event;

import android.content.DialogInterface;
import android.widget.EditText;

import com.minovex.game.mobile.data.entity.StageEntity;

public final class RenameStageListener implements DialogInterface.OnClickListener {
    public final StageEntity stage;
    public final EditText nameInput;
    @Override
    public final void onClick(DialogInterface dialog, int which){
        this.stage.name = nameInput.getText().toString();
        dialog.dismiss();
    }

    public RenameStageListener(StageEntity stage, EditText nameInput) {
        this.stage = stage;
        this.nameInput = nameInput;
    }
}
