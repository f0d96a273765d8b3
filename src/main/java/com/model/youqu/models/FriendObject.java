/*
 * A bean holding one friend's identifier, nickname, avatar URL, gender and birthday, with getters
 * and setters for serialization.
 */
package com.model.youqu.models;

/**
 * One friend for the JS side; gender is 0 for female, 1 otherwise.
 */
public class FriendObject {
    private String identifier;
    private String nickname;
    private String faceURL;
    /**
     * A primitive that defaults to 0, so a friend whose gender was never set reads as female under
     * the class rule.
     */
    private int gender;
    private String birthday;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String faceURL) { this.faceURL = faceURL; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
}
