package app.model.stage;

import com.minovex.game.mobile.data.entity.StageBasicEntity;

/**
 * One cell of an event's stage grid: its stage, the progress shown on it, whether it is the
 * selected cell, and which of its eight neighbours are completed (the item binding joins the cell
 * to those sides).
 */
public class LoadingViewModel {
    public StageBasicEntity stage;
    public int progress;
    public boolean selected;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean upLeft;
    public boolean upRight;
    public boolean downLeft;
    public boolean downRight;
}
