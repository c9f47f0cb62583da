/*
 * Grid cell coordinate stored as two shorts; equals and hashCode together let it serve as a
 * hash-map key.
 */
package com.minovex.game.mobile.bean;

import app.color.BoardLayout.CellHit;

import java.io.Serializable;

public class Pix implements Serializable, Cloneable {
    private short x;
    private short y;

    @Override public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Pix() {
    }

    public Pix(CellHit hit) {
        this.x = (short) hit.column;
        this.y = (short) hit.row;
    }

    @Override public boolean equals(Object obj) {
        // A non-Pix argument falls back to Object.equals, which is identity comparison.
        if (!(obj instanceof Pix)) return super.equals(obj);
        Pix pix = (Pix)obj;
        return this.x == pix.x && this.y == pix.y;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    @Override public int hashCode() {
        // Equal cells give equal hashes; e.g. (2,3) hashes to 2*1147+3 = 2297.
        return x * 1147 + y;
    }

    /**
     * Ints outside the short range are truncated by the cast, here and in the other setters and
     * constructors.
     */
    public void setX(int x) {
        this.x = (short) x;
    }

    public void setY(int y) {
        this.y = (short) y;
    }

    public Pix(int x, int y) {
        this.x = (short) x;
        this.y = (short) y;
    }

}
