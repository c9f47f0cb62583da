/*
 * Plain holder for a float rectangle with its width, height and previous x and y.
 */
package com.minovex.game.mobile.widget;

import android.graphics.RectF;

public class RectInfo {
    public RectF rect = new RectF();
    public float width;
    public float height;
    public float preX;
    public float preY;
}
