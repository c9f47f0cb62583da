/*
 * Room table event: one row per event, holding its time window, image names, three stage
 * thresholds with hint rewards and postcards, and download and status fields. Cloneable, so a copy
 * can be changed without touching the original.
 */
package com.minovex.game.mobile.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.io.Serializable;

@Entity(tableName = "event", primaryKeys = "event_id")
public class EventEntity implements Serializable, Cloneable {

    @ColumnInfo(name = "event_id")
    public long eventId;//活动id

    @ColumnInfo(name = "event_name")
    public String eventName;//活动名称

    @ColumnInfo(name = "start_time")
    public long startTime;//活动开始时间

    @ColumnInfo(name = "end_time")
    public long endTime;//活动结束时间

    @ColumnInfo(name = "notice_img")
    public String noticeImage;//开启通知图片

    @ColumnInfo(name = "bg_img")
    public String backgroundImage;//大背景图片

    @ColumnInfo(name = "small_bg_img")
    public String smallBackgroundImage;//小背景图片

    @ColumnInfo(name = "theme_img")
    public String themeImage; //主题图片

    public String downloadUrl;

    @ColumnInfo(name = "is_completed")
    public boolean isCompleted;//活动是否完成

    @ColumnInfo(name = "first_stage_count")
    public int firstStageCount; //第一阶段完成的关卡数量

    @ColumnInfo(name = "first_hint_count")
    public int firstAwardHints; //第一阶段完成的奖励提示数量

    @ColumnInfo(name = "second_stage_count")
    public int secondStageCount; //第二阶段完成的关卡数量

    @ColumnInfo(name = "second_hint_count")
    public int secondAwardHints; //第二阶段完成的奖励提示数量

    @ColumnInfo(name = "third_stage_count")
    public int thirdStageCount; //第三阶段完成的关卡数量

    @ColumnInfo(name = "third_hint_count")
    public int thirdAwardHints; //第三阶段完成的奖励提示数量

    @ColumnInfo(name = "first_postcard")
    public String firstPostcard;//达成第一阶段明信片名称

    @ColumnInfo(name = "second_postcard")
    public String secondPostcard;//达成第二阶段明信片名称

    @ColumnInfo(name = "third_postcard")
    public String thirdPostCard; //达成第三阶段明信片名称

    public boolean isExpandDownloaded = false;//是否已下载
    public int downloadStates = 0;
    public String firstZipUrl;
    public String secondZipUrl;
    public String expandZipUrl;
    public int eventState = 0;

    /**
     * These values describe where the current time falls against startTime and endTime. They are
     * the intended contents of currentStatus.
     */
    public static final int STATUS_IN_FUTURE = 0; // 当前时间在活动时间之前
    public static final int STATUS_CURRENT_VALID = 1; // 当前时间在活动时间之内
    public static final int STATUS_OVERTIME = 2; // 当前时间>活动时间

    @ColumnInfo(name = "current_status")
    public int currentStatus;


    /**
     * Makes a shallow copy. Every field is a primitive or a String, so the copy shares only
     * immutable String references.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
