package com.minovex.purchase_v3.db;

/**
 * One purchase event waiting for upload: its message id, the JSON body to send, whether it was
 * uploaded (0 = not yet) and when it was built.
 */
public class EventEntity {
    public long id;
    public String eventId;
    public String contentJson;
    public int uploadState;
    public long eventTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
}
