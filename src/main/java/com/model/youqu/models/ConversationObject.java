/*
 * A plain holder with a getter and setter per field. Every field is a String, including the unread
 * count and the time, so those values reach a serializer as text, not numbers.
 */
package com.model.youqu.models;

/**
 * One row of the conversation list for the JS side; isGroup is "1" for a group, "0" for a user.
 */
public class ConversationObject {
    private String chatId;
    private String name;
    private String headImg;
    private String isGroup;
    /**
     * A string, so a caller that counts or compares unread messages has to parse it first.
     */
    private String unreadNum;
    private String time;
    private String content;

    public String getChatId() { return chatId; }
    public void setChatId(String chatId) { this.chatId = chatId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
    public String getIsGroup() { return isGroup; }
    public void setIsGroup(String isGroup) { this.isGroup = isGroup; }
    public String getUnreadNum() { return unreadNum; }
    public void setUnreadNum(String unreadNum) { this.unreadNum = unreadNum; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
