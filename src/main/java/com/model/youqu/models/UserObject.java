package com.model.youqu.models;

/**
 * A user as the backend sends it; chat items, packets and the saved session hold it. mobile is
 * the user's IM identifier.
 */
public class UserObject {
    private String id;
    private String nickname;
    private String avatar;
    private String mobile;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
