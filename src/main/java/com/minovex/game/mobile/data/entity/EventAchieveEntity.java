/*
 * Room table event_achieve, which records each time an event is finished, with its card index and
 * postcard image.
 */
package com.minovex.game.mobile.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * The composite key allows several rows for one event, as long as their finish times differ.
 */
@Entity(tableName = "event_achieve", primaryKeys = {"event_id", "finish_time"})
public class EventAchieveEntity implements Serializable {

    @ColumnInfo(name = "event_id")
    public long eventId;//活动id

    @ColumnInfo(name = "event_name")
    public String eventName;//活动名称

    @ColumnInfo(name = "finish_time")
    public long finishTime;//活动完成时间

    @ColumnInfo(name = "card_index")
    public int cardIndex; //卡片索引

    @ColumnInfo(name = "postcard_img")
    public String postcardImg;//活动卡片图片

}
