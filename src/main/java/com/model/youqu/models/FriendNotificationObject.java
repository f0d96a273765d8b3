package com.model.youqu.models;

/**
 * One friend request for the JS side. A request made by a red packet carries its amount,
 * happypackets_id and postscript; isFriend is 1 once both are friends.
 */
public class FriendNotificationObject extends NotificationObject {
    private long key;
    private String username;
    private int amount;
    private String happypackets_id;
    private int isFriend;

    public long getKey() { return key; }
    public void setKey(long key) { this.key = key; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public String getHappypackets_id() { return happypackets_id; }
    public void setHappypackets_id(String happypackets_id) { this.happypackets_id = happypackets_id; }
    public int getIsFriend() { return isFriend; }
    public void setIsFriend(int isFriend) { this.isFriend = isFriend; }
}
