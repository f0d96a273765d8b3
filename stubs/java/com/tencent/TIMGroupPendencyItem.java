// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.Collections;

/**
 * A join application (from the applicant to the owner) or an invitation (from a member to the
 * invited user). addTime is in seconds.
 */
public class TIMGroupPendencyItem {
    private final String groupId;
    private final String fromUser;
    final String toUser;
    private final TIMGroupPendencyGetType pendencyType;
    private final String requestMsg;
    private final long addTime;
    private volatile TIMGroupPendencyHandledStatus handledStatus = TIMGroupPendencyHandledStatus.NOT_HANDLED;
    private volatile TIMGroupPendencyOperationType operationType;

    TIMGroupPendencyItem(String groupId, String fromUser, String toUser, TIMGroupPendencyGetType pendencyType,
                         String requestMsg, long addTime) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.pendencyType = pendencyType;
        this.requestMsg = requestMsg;
        this.addTime = addTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public TIMGroupPendencyGetType getPendencyType() {
        return pendencyType;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public long getAddTime() {
        return addTime;
    }

    public TIMGroupPendencyHandledStatus getHandledStatus() {
        return handledStatus;
    }

    /**
     * null until handled.
     */
    public TIMGroupPendencyOperationType getOperationType() {
        return operationType;
    }

    /**
     * Adds the applicant (or the invited user) to the group; error 10014 when it is full.
     */
    public void accept(String msg, TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            TIMServer.me();
            TIMGroupDetailInfo g = TIMServer.group(groupId);
            String joiner = pendencyType == TIMGroupPendencyGetType.APPLY_BY_SELF ? fromUser : toUser;
            if (!g.members.containsKey(joiner)) {
                if (g.isFull()) {
                    throw new TIMServer.IMError(10014, "group " + groupId + " is full");
                }
                TIMServer.join(g, Collections.singletonList(joiner), joiner);
            }
            handle(TIMGroupPendencyOperationType.ACCEPT);
        });
    }

    public void refuse(String msg, TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            TIMServer.me();
            handle(TIMGroupPendencyOperationType.REFUSE);
        });
    }

    private void handle(TIMGroupPendencyOperationType type) {
        operationType = type;
        handledStatus = TIMGroupPendencyHandledStatus.HANDLED_BY_SELF;
    }
}
