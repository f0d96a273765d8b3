package com.model.youqu.models;

/**
 * What a friend or group notification row shows: who, the title, the request text and its time.
 */
public class NotificationObject {
    private String userId;
    private String headerImg;
    private String title;
    private String content;
    private String time;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getHeaderImg() { return headerImg; }
    public void setHeaderImg(String headerImg) { this.headerImg = headerImg; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
