/*
 * Serves as the choice listener of a new-game dialog and keeps the fragment and stage entity it
 * was built with. Both fields are final and are set once, in the constructor.
 */
package app.game.fragment.action;

import com.minovex.game.mobile.data.entity.StageEntity;
import com.minovex.game.mobile.fun.game.dialog.PuzzleNewGameDialog;
import com.minovex.game.mobile.fun.game.fragment.PuzzleFragment;

public class NewGameDialogCallback implements PuzzleNewGameDialog.ChoiceListener {
    public final PuzzleFragment fragment;
    public final StageEntity entity;

    public NewGameDialogCallback(PuzzleFragment fragment, StageEntity entity) {
        this.fragment = fragment;
        this.entity = entity;

    }
}
