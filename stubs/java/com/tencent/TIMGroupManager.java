// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups as the logged-in user sees them. Unknown groups fail with 10010, calls that need
 * membership with 10007.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void getGroupPublicInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        TIMServer.call(cb, () -> {
            TIMServer.me();
            List<TIMGroupDetailInfo> result = new ArrayList<>();
            for (String id : groupIds) {
                result.add(TIMServer.group(id));
            }
            return result;
        });
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        TIMServer.call(cb, () -> {
            String me = TIMServer.me().profile.identifier;
            return new TIMGroupSelfInfo(TIMServer.memberOf(groupId, me).members.get(me));
        });
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            String me = TIMServer.me().profile.identifier;
            TIMServer.memberOf(groupId, me).members.put(me, opt);
        });
    }

    /**
     * Adds the users at once; see TIMGroupMemberResult for each one's result.
     */
    public void inviteGroupMember(String groupId, List<String> identifiers, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        TIMServer.call(cb, () -> {
            String me = TIMServer.me().profile.identifier;
            TIMGroupDetailInfo g = TIMServer.memberOf(groupId, me);
            List<TIMGroupMemberResult> result = new ArrayList<>();
            List<String> added = new ArrayList<>();
            for (String id : identifiers) {
                long r = g.members.containsKey(id) ? 2 : !TIMServer.accounts.containsKey(id) || g.isFull() ? 0 : 1;
                if (r == 1) {
                    g.members.put(id, TIMGroupReceiveMessageOpt.ReceiveAndNotify);
                    added.add(id);
                }
                result.add(new TIMGroupMemberResult(id, r));
            }
            if (!added.isEmpty()) {
                TIMServer.join(g, added, me);
            }
            return result;
        });
    }

    /**
     * Leaves a pendency for the owner; 10013 when already a member, 10014 when the group is full.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            String me = TIMServer.me().profile.identifier;
            TIMGroupDetailInfo g = TIMServer.group(groupId);
            if (g.members.containsKey(me)) {
                throw new TIMServer.IMError(10013, me + " is already a member of " + groupId);
            }
            if (g.isFull()) {
                throw new TIMServer.IMError(10014, "group " + groupId + " is full");
            }
            TIMServer.addGroupPendency(groupId, me, g.owner, TIMGroupPendencyGetType.APPLY_BY_SELF, reason);
        });
    }

    /**
     * The pendencies to me, newest first, a page of numPerPage older than the param's timestamp (0:
     * the newest). The meta holds the next start timestamp and the count of those not handled and
     * newer than the last reportGroupPendency.
     */
    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        TIMServer.call(cb, () -> {
            TIMServer.Account me = TIMServer.me();
            List<TIMGroupPendencyItem> mine = new ArrayList<>();
            long unread = 0;
            for (TIMGroupPendencyItem item : TIMServer.groupPendencies) {
                if (!item.toUser.equals(me.profile.identifier)) {
                    continue;
                }
                mine.add(item);
                if (item.getHandledStatus() == TIMGroupPendencyHandledStatus.NOT_HANDLED
                        && item.getAddTime() > me.groupReadTime) {
                    unread++;
                }
            }
            List<TIMGroupPendencyItem> items = TIMServer.page(mine, TIMGroupPendencyItem::getAddTime, param.timestamp, param.numPerPage);
            long next = items.isEmpty() ? param.timestamp : items.get(items.size() - 1).getAddTime();
            return new TIMGroupPendencyListGetSucc(items, new TIMGroupPendencyMeta(next, unread));
        });
    }

    /**
     * Marks the pendencies up to timestamp as read.
     */
    public void reportGroupPendency(long timestamp, TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            TIMServer.Account me = TIMServer.me();
            me.groupReadTime = Math.max(me.groupReadTime, timestamp);
        });
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            String me = TIMServer.me().profile.identifier;
            TIMServer.leave(TIMServer.memberOf(groupId, me), me, TIMGroupTipsType.Quit, me);
        });
    }
}
