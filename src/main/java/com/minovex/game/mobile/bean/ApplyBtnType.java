/*
 * Int codes for the kinds of hint and check result; the Chinese comments describe each kind, and
 * the values run from 1 to 7 with no gaps.
 */
package com.minovex.game.mobile.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApplyBtnType {
    /**
     * 自动填充提示块
     */
    public static final int TYPE_HINT_AUTO_FILL = 1;
    /**
     * 填充当前提示块
     */
    public static final int TYPE_HINT_FILL_ONE_BLOCK = 2;
    /**
     * 提示有误的地方
     */
    public static final int TYPE_HINT_SHOW_ERROR = 3;
    /**
     * 检查到有错块
     */
    public static final int TYPE_CHECK_HAS_ERROR = 4;
    /**
     * 检查无错块
     */
    public static final int TYPE_CHECK_NO_ERROR = 5;
    /**
     * 自动检查
     */
    public static final int TYPE_AUTO_CHECK = 6;
    /**
     * 填充一个提示块(不加原因分析)
     */
    public static final int TYPE_HINT_FILL_ONE_NO_REASON = 7;

    /**
     * With SOURCE retention the annotation is dropped at compile time, so it carries no value at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameType{}
}
