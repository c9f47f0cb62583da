/*
 * One step of play on a block: the block being filled, lists of one-cell and error blocks, and
 * flags for error, add versus erase, and correct after a check. clone copies the Progress and
 * replaces its block with the block's own clone, while both lists stay shared with the original.
 * isMatch and isMatchError clone the block and compare it with a given block only once its pix
 * list has reached its initial size. A partly filled block therefore counts as neither a match nor
 * an error.
 */
package com.minovex.game.mobile.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Progress implements Serializable, Cloneable {
    private Block block;
    private List<Block> onePixBlockList = new ArrayList<>();
    private List<Block> errorBlockList = new ArrayList<>();
    private boolean isError = false;
    private boolean isMatch = false;
    private boolean isAdd = true; //判断是不是添加还是擦除
    private boolean isRightAfterCheck = false; //是否是check后的正确

    @Override public Object clone() throws CloneNotSupportedException {
        Progress p = (Progress) super.clone();
        
        // Requires a non-null block; a null block makes getBlock().clone() throw
        // NullPointerException.
        Block block = (Block) p.getBlock().clone();
        p.setBlock(block);

        return p;
    }

    /**
     * Tries clone first. Only a CloneNotSupportedException switches to a copy made by writing and
     * reading back through Java serialization, which also copies the lists. Returns null if that
     * second path fails too.
     */
    public Progress deepClone(){
        try {

            return (Progress) this.clone();
        } catch (CloneNotSupportedException e) {
            //如果发现上面的clone方法异常，就使用序列化的方法
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(this);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                return (Progress) objectInputStream.readObject();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public Block getBlock() {
        return block;
    }

    public List<Block> getErrorBlockList() {
        // A list set to null through the setter is replaced here by an empty one, so callers can
        // always add to the result.
        if(errorBlockList == null) {
            errorBlockList = new ArrayList<>();
        }
        return errorBlockList;
    }

    public List<Block> getOnePixBlockList() {
        return onePixBlockList;
    }

    public boolean hasSameHintPix(Progress progress) {
        // Compares the two hint cells by x and y through Pix.equals; both blocks must be non-null.
        return this.block.getHintPix().equals(progress.getBlock().getHintPix());
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isMatch(Block block) {
        try {
            Block clone = (Block) this.block.clone();
            if(clone == null) return false;
            if (clone.getPixList().size() != clone.getInitPixListSize()) return false;     //如果没填满，则直接为false
            return clone.equals(block);
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Unlike isMatch, only CloneNotSupportedException is caught here, so other exceptions, such as
     * one from a null block, reach the caller.
     */
    public boolean isMatchError(Block block) {
        try {
            Block clone = (Block) this.block.clone();
            if(clone == null) return false;
            // 不处理没填满的, 认为是空白，不是错误
            if (clone.getPixList().size() != clone.getInitPixListSize()) return false;

            return !clone.equals(block);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isRightAfterCheck() {
        return isRightAfterCheck;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setErrorBlockList(List<Block> errorBlockList) {
        this.errorBlockList = errorBlockList;
    }

    public Progress setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        return this;
    }

    public void setOnePixBlockList(List<Block> onePixBlockList) {
        this.onePixBlockList = onePixBlockList;
    }

    public void setRightAfterCheck(boolean rightAfterCheck) {
        isRightAfterCheck = rightAfterCheck;
    }
}
