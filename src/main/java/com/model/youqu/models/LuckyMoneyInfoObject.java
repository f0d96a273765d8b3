/*
 * Holds a red packet's texts, its sender and its ids in one plain bean. It has no parcel code of
 * its own and travels inside a MessageObject's moneyInfo, so fastjson writes every property here
 * that has both a getter and a setter into that message's JSON.
 */
package com.model.youqu.models;

/**
 * A red packet's texts, its sender and its ids: users_redpackets_id in groups, happypackets_id,
 * photopackets_id or privatepackets_id in single chat.
 */
public class LuckyMoneyInfoObject {
    private String blessing;
    private String problem;
    private String requirement;
    /**
     * The sender is a nested UserObject. FastJsonUtil turns off circular reference detection, so a
     * UserObject held both here and as MessageObject.user is written out in full each time.
     */
    private UserObject sender;
    /**
     * Each id is its own String property. fastjson leaves out null values by default, so an id
     * that was never set does not show up in the JSON at all.
     */
    private String happypackets_id;
    private String users_redpackets_id;
    private String photopackets_id;
    private String privatepackets_id;

    public String getBlessing() { return blessing; }
    public void setBlessing(String blessing) { this.blessing = blessing; }
    public String getProblem() { return problem; }
    public void setProblem(String problem) { this.problem = problem; }
    public String getRequirement() { return requirement; }
    public void setRequirement(String requirement) { this.requirement = requirement; }
    public UserObject getSender() { return sender; }
    public void setSender(UserObject sender) { this.sender = sender; }
    public String getHappypackets_id() { return happypackets_id; }
    public void setHappypackets_id(String happypackets_id) { this.happypackets_id = happypackets_id; }
    public String getUsers_redpackets_id() { return users_redpackets_id; }
    public void setUsers_redpackets_id(String users_redpackets_id) { this.users_redpackets_id = users_redpackets_id; }
    public String getPhotopackets_id() { return photopackets_id; }
    public void setPhotopackets_id(String photopackets_id) { this.photopackets_id = photopackets_id; }
    public String getPrivatepackets_id() { return privatepackets_id; }
    public void setPrivatepackets_id(String privatepackets_id) { this.privatepackets_id = privatepackets_id; }
}
