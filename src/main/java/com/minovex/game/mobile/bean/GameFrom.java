/*
 * String tags for where a game was opened from; every constant has a different value. Compare them
 * with equals, since they are Strings.
 */
package com.minovex.game.mobile.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GameFrom {
    /**
     * 默认
     */
    public static final String TYPE_DEFAULT = "default";
    /**
     * 练习
     */
    public static final String PRACTICE = "main_practice";
    /**
     * 今日挑战模式
     */
    public static final String DC_PLAY = "dc";
    /**
     * 首页新开
     */
    public static final String MAIN_NEW = "main";
    /**
     * 首页继续
     */
    public static final String MAIN_CONTINUE = "main_continue";
    /**
     * 收藏新开
     */
    public static final String COLLECTION = "collection";

    public static final String SEQUENCE = "sequence";

    public static final String COLLECTION_CONTINUE = "collection_continue";

    public static final String COLLECTION_RESTART = "collection_restart";

    public static final String DC_CONTINUE = "click_dc_continue";
    /**
     * event
     */
    public static final String EVENT= "event";

    public static final String COMPLETE_NEW = "complete_new";

    public static final String HINT_REPLACE_INTER = "hint_0_replace_inter";

    public static final String CHECK_REPLACE_INTER = "check_0_replace_inter";

    public static final String CLEAR_CHECK_ERROR_REPLACE_INTER = "check_clear_replace_inter";

    public static final String LIVE_REPLACE_INTER = "live_0_replace_inter";

    public static final String DOUBLE_BONUS_REPLACE_INTER = "double_bonus_replace_inter";

    public static final String MAIN_DC = "click_dc_play";

    public static final String PUSH_DC = "push_dc";
    /**
     * 来自于推送
     */
    public static final String PUSH = "push";

    public static final String PIC_COMPLETE = "pic_complete";

    /**
     * With SOURCE retention this annotation is dropped at compile time; it restricts nothing at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameType{}
}
