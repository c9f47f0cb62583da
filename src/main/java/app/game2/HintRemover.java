/*
 * Removes from game.pendingBlocks the first block whose hint pix equals the given pix, then stops;
 * if no block matches, the list is left as it was.
 */
package app.game2;

import com.minovex.game.mobile.bean.Block;
import com.minovex.game.mobile.bean.Pix;

public final class HintRemover implements Runnable {
    public final GameBoard game;
    public final Pix hintPix;

    @Override
    public final void run() {
        GameBoard game = this.game;
        Pix hintPix = this.hintPix;
        for (Block block : game.pendingBlocks) {
            if (hintPix.equals(block.getHintPix())) {
                game.pendingBlocks.remove(block);
                break;
            }
        }
    }

    public HintRemover(GameBoard game, Pix hintPix) {
        this.game = game;
        this.hintPix = hintPix;
    }
}
