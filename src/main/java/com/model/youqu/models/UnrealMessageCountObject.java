package com.model.youqu.models;

/**
 * The parts of the badge: unread messages, pending friend requests and pending group requests.
 */
public class UnrealMessageCountObject {
    private long baddageValue;
    private long friCount;
    private long groupCount;

    public long getBaddageValue() { return baddageValue; }
    public void setBaddageValue(long baddageValue) { this.baddageValue = baddageValue; }
    public long getFriCount() { return friCount; }
    public void setFriCount(long friCount) { this.friCount = friCount; }
    public long getGroupCount() { return groupCount; }
    public void setGroupCount(long groupCount) { this.groupCount = groupCount; }
}
