/*
 * Serializable description of a puzzle file: its stage, month, name and level, plus the category
 * it is linked to. Each field has a plain getter and setter. No value is checked or derived, so
 * the object holds exactly what callers set and nothing else.
 */
package com.minovex.game.mobile.bean;

import java.io.Serializable;

public class PuzzleFileBean implements Serializable {

    private CategoryBean associateCat; //关联的目录
    private int        stage;
    private int        month;
    private String     name;
    private int        level;

    public CategoryBean getAssociateCat() {
        return associateCat;
    }

    public int getLevel() {
        return level;
    }

    public int getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public int getStage() {
        return stage;
    }

    public void setAssociateCat(CategoryBean associateCat) {
        this.associateCat = associateCat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
