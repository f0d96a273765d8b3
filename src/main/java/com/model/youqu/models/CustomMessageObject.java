/*
 * A flat bean that holds the union of the fields of every message kind, so for any one type most
 * fields stay null or 0. Getter and setter names follow the JSON keys, underscores included, so
 * bean-based JSON mapping reads and writes the keys as spelled here.
 */
package com.model.youqu.models;

/**
 * The JSON data of a custom IM message. type tells the kind: group notices (0, 1, 2, 11, 12),
 * packets (3 to 6, with the packet fields inherited), receive notices (7, 13, 14, 15), answered
 * true and privacy packets (8, 9) and photos (10).
 */
public class CustomMessageObject extends LuckyMoneyInfoObject {
    /**
     * Read first. It decides which of the other fields carry data for this message.
     */
    private int type;
    /**
     * Both primitive ints default to 0, so a message without the key cannot be told apart from one
     * that sends 0.
     */
    private int grade;
    private int amount;
    /**
     * Several parallel sender and receiver shapes sit side by side (userinfo, sendUser and
     * acceptUser, the id and name strings, send and receive). A reader should check which ones are
     * non-null rather than assume one shape.
     */
    private UserObject userinfo;
    private String username;
    private UserObject acceptUser;
    private UserObject sendUser;
    private String sendid;
    private String sendename;
    private String receiveid;
    private String receivename;
    private String answer;
    private UserObject send;
    private UserObject receive;
    /**
     * Named with an underscore so the bean property, and thus the JSON key, matches photo_url
     * exactly.
     */
    private String photo_url;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public UserObject getUserinfo() { return userinfo; }
    public void setUserinfo(UserObject userinfo) { this.userinfo = userinfo; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public UserObject getAcceptUser() { return acceptUser; }
    public void setAcceptUser(UserObject acceptUser) { this.acceptUser = acceptUser; }
    public UserObject getSendUser() { return sendUser; }
    public void setSendUser(UserObject sendUser) { this.sendUser = sendUser; }
    public String getSendid() { return sendid; }
    public void setSendid(String sendid) { this.sendid = sendid; }
    public String getSendename() { return sendename; }
    public void setSendename(String sendename) { this.sendename = sendename; }
    public String getReceiveid() { return receiveid; }
    public void setReceiveid(String receiveid) { this.receiveid = receiveid; }
    public String getReceivename() { return receivename; }
    public void setReceivename(String receivename) { this.receivename = receivename; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
    public UserObject getSend() { return send; }
    public void setSend(UserObject send) { this.send = send; }
    public UserObject getReceive() { return receive; }
    public void setReceive(UserObject receive) { this.receive = receive; }
    public String getPhoto_url() { return photo_url; }
    public void setPhoto_url(String photo_url) { this.photo_url = photo_url; }
}
