package app.color;

import com.minovex.game.mobile.bean.Pix;

import java.util.Comparator;

/**
 * Sorts Pix in ascending order of board.rectDistance between each Pix's rect and origin. Every
 * compared Pix must have an entry in pixBlockMap.
 */
public final /* synthetic */ class PixComparator implements Comparator {
    public final /* synthetic */ PuzzleSolver board;
    public final /* synthetic */ ArgbColor origin;

    @Override
    public final int compare(Object first, Object second) {
        PuzzleSolver puzzleSolver = this.board;
        ArgbColor argbColor = this.origin;
        Pix firstPix = (Pix) first;
        Pix secondPix = (Pix) second;
        return puzzleSolver.rectDistance(puzzleSolver.state.pixBlockMap.get(firstPix).getRect(), argbColor)
                - puzzleSolver.rectDistance(puzzleSolver.state.pixBlockMap.get(secondPix).getRect(), argbColor);
    }

    public /* synthetic */ PixComparator(PuzzleSolver puzzleSolver, ArgbColor argbColor) {
        this.board = puzzleSolver;
        this.origin = argbColor;
    }
}
