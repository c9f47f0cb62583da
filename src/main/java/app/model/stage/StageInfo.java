/*
 * Pairs a stage entity with a dirty flag that is false until set.
 */
package app.model.stage;

import com.minovex.game.mobile.data.entity.StageBasicEntity;

public class StageInfo {
    public StageBasicEntity entity;
    public boolean           dirty = false;
}
