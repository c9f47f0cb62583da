/*
 * Int codes 1 to 4 for whether a hint or check was started automatically or by a tap.
 */
package com.minovex.game.mobile.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 提示点击来源类型
 */
public class HintFromType {
    public static final int AUTO_CHECK = 1;
    public static final int AUTO_HINT = 2;
    public static final int CLICK_CHECK = 3;
    public static final int CLICK_HINT = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface GameType{}
}
