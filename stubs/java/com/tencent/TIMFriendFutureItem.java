// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/**
 * A friend request from identifier to another user; decided once agreed to. addTime is in seconds.
 */
public class TIMFriendFutureItem {
    final String identifier;
    final String to;
    final String addWording;
    final long addTime;
    volatile boolean decided;

    TIMFriendFutureItem(String identifier, String to, String addWording, long addTime) {
        this.identifier = identifier;
        this.to = to;
        this.addWording = addWording;
        this.addTime = addTime;
    }

    /**
     * The requester's current profile.
     */
    public TIMUserProfile getProfile() {
        return TIMServer.user(identifier).profile;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getAddWording() {
        return addWording;
    }
}
