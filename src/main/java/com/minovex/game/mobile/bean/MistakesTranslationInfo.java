/*
 * Pairs a block with an x and y translation offset, both starting at 0.
 */
package com.minovex.game.mobile.bean;

public class MistakesTranslationInfo {
    public Block block;
    public float translateX = 0;
    public float translateY = 0;
}
