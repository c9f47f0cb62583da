/*
 * A block of board pixels with a render colour, a colour index, numColor and a hint pixel. getRect
 * derives the bounding box (left, top, width, height) that collision code reads. getHintPix falls
 * back to the pixel at hintIndex when no hint is set, and compareTo orders blocks by their hint
 * pixel. clone copies the hint pixel and every Pix, and deepClone adds a serialization fallback.
 * The marker Pix(-100,-100) set by setEmptyHint is what hasEmptyHint tests for.
 */
package com.minovex.game.mobile.bean;

import app.color.ArgbColor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 积木块
 */
public class Block implements Serializable, Cloneable, Comparable<Block> {
    //渲染的颜色
    private long color;
    //对应的colorIndex
    private int colorIndex;
    //提示块索引值
    private int hintIndex;
    //碰撞判断提示块
    private Pix hintPix;
    //对应的ID
    private long numColor = -1;

    //积木所含的像素集合(当前的)
    private List<Pix> pixList = new ArrayList<>();

    /**
     * Set from outside and kept apart from pixList, so it holds its value while pixels are added
     * or removed; Action compares hint distances against it.
     */
    private int initPixListSize;


    /**
     * Integer mean of the coordinates, truncated. For pixels (1,2), (2,2) and (4,3), the sums are
     * 7 and 7, giving (2,2). An empty list throws ArithmeticException from the division by zero.
     */
    public Pix getCenter() {
        int totalX = 0;
        int totalY = 0;
        for (Pix pix : pixList) {
            totalX += pix.getX();
            totalY += pix.getY();
        }
        totalX = totalX / pixList.size();
        totalY = totalY / pixList.size();
        Pix centerPix = new Pix(totalX, totalY);
        return centerPix;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the list and the hint; both are replaced below so that edits to the
        // copy's pixels do not reach this block.
        Block clone = (Block) super.clone();
        clone.setHintPix((Pix) clone.getHintPix().clone());
        ArrayList<Pix> cpx = new ArrayList<>();
        for(int ii = 0; ii < this.pixList.size(); ii++) {
            cpx.add((Pix) this.pixList.get(ii).clone());
        }
        clone.pixList = cpx;

        return clone;
    }

    /**
     * The serialization round trip runs only if clone throws CloneNotSupportedException, and it
     * returns null if that round trip fails as well.
     */
    public Block deepClone() {
        try {
            return (Block) this.clone();
        } catch (CloneNotSupportedException cne) {
            // fall through
        }

        Block results = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(this);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bais);
            results = (Block) in.readObject();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return results;
    }

    public Block() {
    }

    public Block(Pix hintPx) {
        pixList.add(hintPx);
        hintPix = hintPx;
    }

    /**
     * Overloads rather than overrides equals(Object), so it applies only where the argument's
     * static type is Block. Two blocks with the same pixel count and bounding rect compare equal
     * even when their pixels or colours differ.
     */
    public boolean equals(Block other) {
        if (other == null) {
            return false;
        }
        if (other.pixList.size() != this.pixList.size()) {
            return false;
        }
        ArgbColor rect = other.getRect();
        ArgbColor cRect = this.getRect();
        if (!rect.equals(cRect)) {
            return false;
        }
        return true;
    }

    public List<Pix> getPixList() {
        return pixList;
    }

    public void setPixList(List<Pix> pixList) {
        this.pixList = pixList;
    }

    public int getPixListSize() {
        return pixList == null ? 0 : pixList.size();
    }

    public long getColor() {
        return color;
    }

    public void setColor(long color) {
        this.color = color;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * 积木所含像素的外接矩形(最小x, 最小y, 宽, 高)
     */
    public ArgbColor getRect() {
        // For pixels (2,5) and (4,7), the result is left 2, top 5, width 2, height 2. Max starts
        // at 0, so it is never negative.
        int maxW = 0, maxH = 0, minW = Integer.MAX_VALUE, minH = Integer.MAX_VALUE;
        for (int i = 0; i < pixList.size(); i++) {
            Pix pix = pixList.get(i);
            maxW= Math.max(maxW, pix.getX());
            minW = Math.min(minW, pix.getX());
            maxH = Math.max(maxH, pix.getY());
            minH = Math.min(minH, pix.getY());
        }
        if (minW < 0) {
            minW = 0;
        }
        if (minH < 0) {
            minH = 0;
        }
        return new ArgbColor(minW, minH, maxW - minW, maxH - minH);
    }

    public Pix getHintPix() {
        // Without an explicit hint, the pixel at hintIndex is returned; that index must be within
        // the list.
        if (hintPix == null) {
            if (pixList.isEmpty()) {
                return null;
            } else {
                return pixList.get(hintIndex);
            }
        }
        return hintPix;
    }

    public void setHintPix(Pix hintPix) {
        this.hintPix = hintPix;
    }

    public int getHintIndex() {
        return hintIndex;
    }

    public void setHintIndex(int hintIndex) {
        this.hintIndex = hintIndex;
    }

    @Override
    public int compareTo(Block o) {
        // Reads the hintPix field directly, so both blocks need a set hint. A larger y sorts
        // first, and ties go by smaller x first: (3,9) comes before (1,4), and (1,4) before (2,4).
        if (o.hintPix.getY() == hintPix.getY()) {
            return -(o.hintPix.getX() - hintPix.getX());
        } else {
            return o.hintPix.getY() - hintPix.getY();
        }
    }

    public void setInitPixListSize(int initPixListSize) {
        this.initPixListSize = initPixListSize;
    }

    public int getInitPixListSize() {
        return initPixListSize;
    }


    public long getNumColor() {
        return numColor;
    }

    public void setNumColor(long numColor) {
        this.numColor = numColor;
    }

    /**
     * True only for the marker set by setEmptyHint; a null hint gives false.
     */
    public boolean hasEmptyHint() {
        return new Pix(-100,-100).equals(hintPix);
    }

    public void setEmptyHint() {
        hintPix = new Pix(-100,-100);
    }
}
