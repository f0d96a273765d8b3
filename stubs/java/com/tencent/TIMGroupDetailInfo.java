// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A group as TIMServer holds it: members with their receive option, at most maxMemberNum of them.
 */
public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    final String owner;
    final long maxMemberNum;
    private final String faceUrl;
    final Map<String, TIMGroupReceiveMessageOpt> members = new ConcurrentHashMap<>();

    TIMGroupDetailInfo(String groupId, String groupName, String owner, long maxMemberNum, String faceUrl) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.maxMemberNum = maxMemberNum;
        this.faceUrl = faceUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getMemberNum() {
        return members.size();
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    boolean isFull() {
        return members.size() >= maxMemberNum;
    }
}
