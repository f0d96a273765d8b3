/*
 * Carries one chat list item to the JS side and across Intents. As a JsonParcelable it goes into a
 * parcel as its fastjson JSON and comes back through CREATOR, so the parcel and the JS payload are
 * the same text. The item's type decides which fields matter. The other fields are still written
 * whenever they hold a non-null value, and primitives always keep their defaults of 0 or false.
 */
package com.model.youqu.models;

import java.util.List;

/**
 * One item of the chat list sent to the JS side. type is the RN item type (11 text, 12 image,
 * 13 sound, 14 to 17 packets, others notices); index is the message's position in the presenter.
 */
public class MessageObject extends JsonParcelable {
    private String groupId;
    /**
     * The accessors are isGroup() and setGroup(), so fastjson names this property "group" in the
     * JSON. By contrast, getIsLeft() below gives "isLeft". Renaming an accessor changes the key
     * the JS side reads.
     */
    private boolean isGroup;
    private int type;
    private int index;
    private UserObject user;
    private boolean isLeft;
    private String time;
    /**
     * The pieces are kept in message order. Each TextContentObject is either text content or a
     * face index.
     */
    private List<TextContentObject> texts;
    private String groupName;
    private int grade;
    private int amount;
    private String username;
    private String username2;
    private String title;
    /**
     * This is filled for the packet types 14 to 17. It is a nested bean, so all its getter/setter
     * properties ride along in this item's JSON.
     */
    private LuckyMoneyInfoObject moneyInfo;
    private String question;
    private String answer;
    private String imageUrl;
    private int soundTime;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public boolean isGroup() { return isGroup; }
    public void setGroup(boolean group) { isGroup = group; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public UserObject getUser() { return user; }
    public void setUser(UserObject user) { this.user = user; }
    public boolean getIsLeft() { return isLeft; }
    public void setIsLeft(boolean isLeft) { this.isLeft = isLeft; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public List<TextContentObject> getTexts() { return texts; }
    public void setTexts(List<TextContentObject> texts) { this.texts = texts; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUsername2() { return username2; }
    public void setUsername2(String username2) { this.username2 = username2; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public LuckyMoneyInfoObject getMoneyInfo() { return moneyInfo; }
    public void setMoneyInfo(LuckyMoneyInfoObject moneyInfo) { this.moneyInfo = moneyInfo; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getSoundTime() { return soundTime; }
    public void setSoundTime(int soundTime) { this.soundTime = soundTime; }

    /**
     * Parcelable requires this public static CREATOR. JsonCreator parses the parcel's JSON string
     * back with fastjson, so any property here without both a getter and a setter is lost on the
     * way through an Intent.
     */
    public static final Creator<MessageObject> CREATOR = new JsonCreator<>(MessageObject.class);
}
