/*
 * Int codes for how a game was entered, from 0 to 8, with Chinese comments naming each route.
 * isEvent groups the three event-related codes.
 */
package com.minovex.game.mobile.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GameEntranceType {
    /**
     * 默认
     */
    public static final int DEFAULT = 0;
    /**
     * 练习
     */
    public static final int PRACTISE = 1;
    /**
     * 挑战模式
     */
    public static final int CHALLENGE = 2;
    /**
     * 收藏新开
     */
    public static final int COLLECTION_NEW = 3;
    /**
     * 收藏继续
     */
    public static final int COLLECTION_HISTORY = 4;
    /**
     * 尝试挑战
     */
    public static final int TRY_DC_FROM_COMPLETE = 5;
    /**
     * event入口新开
     */
    public static final int EVENT = 6;
    /**
     * event收藏新开
     */
    public static final int EVENT_COLLECTION_NEW = 7;
    /**
     * event收藏重玩
     */
    public static final int EVENT_COLLECTION_RESTART = 8;

    /**
     * True only for 6, 7 and 8; every other code, including ones outside the list, gives false.
     */
    public static boolean isEvent(int gameType) {
        return gameType == EVENT || gameType == EVENT_COLLECTION_NEW || gameType == EVENT_COLLECTION_RESTART;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GameType{}
}
