/*
 * An action that does nothing and finishes on its first act call.
 */
package app.puzzle.overlay;

import com.badlogic.gdx.scenes.scene2d.Action;

public class IdleAction extends Action {

    public IdleAction(GuideGroup guide) {
    }

    @Override
    public boolean act(float delta) {
        return true;
    }
}
