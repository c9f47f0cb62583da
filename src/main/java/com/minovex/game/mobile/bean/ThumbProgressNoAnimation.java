/*
 * Wraps a single ThumbBlockWithProgress as a serializable holder, so the block can be passed along
 * as one object.
 */
package com.minovex.game.mobile.bean;

import java.io.Serializable;

public class ThumbProgressNoAnimation implements Serializable {

    private ThumbBlockWithProgress block;

    public ThumbBlockWithProgress getBlock() {
        return block;
    }

    public void setBlock(ThumbBlockWithProgress block) {
        this.block = block;
    }
}
