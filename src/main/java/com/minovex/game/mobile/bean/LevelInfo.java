/*
 * Serializable, cloneable record of one level: its level, month and stage numbers, name, title,
 * finished flag and game content string. clone is Object.clone, so the copy has every field copied
 * one by one. All the fields are primitives or Strings, so setters on the copy do not change the
 * original.
 */
package com.minovex.game.mobile.bean;

import java.io.Serializable;

public class LevelInfo implements Serializable, Cloneable {
    private int level;
    private int month;
    private int stage;
    private String name;
    private String title;
    private boolean finished;
    private String gameContent;

    @Override public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the same copy as clone. Any exception is printed and turned into null, so callers
     * must be ready for a null result. Because the class implements Cloneable, super.clone does
     * not throw here.
     */
    public LevelInfo deepClone(){
        try {
            return (LevelInfo) this.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getGameContent() {
        return gameContent;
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

    public String getTitle() {
        return title;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setGameContent(String gameContent) {
        this.gameContent = gameContent;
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

    public void setTitle(String title) {
        this.title = title;
    }
}
