// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Profiles, friends, friend requests and the blacklist of the logged-in user.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        TIMServer.call(cb, () -> TIMServer.me().profile);
    }

    /**
     * Fails for an unknown identifier.
     */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMServer.call(cb, () -> {
            TIMServer.me();
            return TIMServer.profiles(identifiers);
        });
    }

    /**
     * The profiles of those identifiers that are in my friend list.
     */
    public void getFriendsProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMServer.call(cb, () -> {
            List<String> friends = new ArrayList<>(identifiers);
            friends.retainAll(TIMServer.me().friends);
            return TIMServer.profiles(friends);
        });
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMServer.call(cb, () -> TIMServer.profiles(TIMServer.me().friends));
    }

    public void checkFriends(TIMFriendCheckParam param, TIMValueCallBack<List<TIMFriendCheckResult>> cb) {
        TIMServer.call(cb, () -> {
            TIMServer.Account me = TIMServer.me();
            List<TIMFriendCheckResult> result = new ArrayList<>();
            for (String id : param.identifiers) {
                boolean mine = me.friends.contains(id);
                boolean theirs = TIMServer.user(id).friends.contains(me.profile.identifier);
                result.add(new TIMFriendCheckResult(id, mine && theirs ? TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH
                        : mine ? TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_MY_UNI
                        : theirs ? TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_OTHER_UNI
                        : TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_NONE));
            }
            return result;
        });
    }

    /**
     * Friend requests to me, pending and agreed ones, newest first, a page of meta's reqNum older
     * than meta's timestamp (0: the newest). The answer's meta holds the next start timestamp and
     * the count of pending requests newer than the last pendencyReport. The flags and custom are
     * not used.
     */
    public void getFutureFriends(long flags, long futureFlags, List<String> custom, TIMFriendFutureMeta meta,
                                 TIMValueCallBack<TIMGetFriendFutureListSucc> cb) {
        TIMServer.call(cb, () -> {
            TIMServer.Account me = TIMServer.me();
            List<TIMFriendFutureItem> mine = new ArrayList<>();
            TIMFriendFutureMeta next = new TIMFriendFutureMeta();
            for (TIMFriendFutureItem item : TIMServer.friendRequests) {
                if (!item.to.equals(me.profile.identifier)) {
                    continue;
                }
                mine.add(item);
                if (!item.decided && item.addTime > me.friendReadTime) {
                    next.pendencyUnReadCnt++;
                }
            }
            List<TIMFriendFutureItem> items = TIMServer.page(mine, TIMFriendFutureItem::getAddTime, meta.getTimestamp(), meta.reqNum);
            next.setTimestamp(items.isEmpty() ? meta.getTimestamp() : items.get(items.size() - 1).addTime);
            return new TIMGetFriendFutureListSucc(items, next);
        });
    }

    /**
     * Marks the requests up to timestamp as read.
     */
    public void pendencyReport(long timestamp, TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            TIMServer.Account me = TIMServer.me();
            me.friendReadTime = Math.max(me.friendReadTime, timestamp);
        });
    }

    /**
     * Agrees to the pending request of the response's identifier, and the two become friends;
     * without one the status is NO_REQ.
     */
    public void addFriendResponse(TIMFriendAddResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        TIMServer.call(cb, () -> {
            String me = TIMServer.me().profile.identifier;
            TIMFriendFutureItem item = TIMServer.pendingRequest(response.identifier, me);
            if (item == null) {
                return new TIMFriendResult(TIMFriendStatus.TIM_RESPONSE_FRIEND_STATUS_NO_REQ);
            }
            item.decided = true;
            TIMServer.makeFriends(response.identifier, me);
            return new TIMFriendResult(TIMFriendStatus.TIM_FRIEND_STATUS_SUCC);
        });
    }

    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(identifiers, true, cb);
    }

    public void delBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(identifiers, false, cb);
    }

    public void getBlackList(TIMValueCallBack<List<String>> cb) {
        TIMServer.call(cb, () -> new ArrayList<>(TIMServer.me().black));
    }

    private void changeBlackList(List<String> identifiers, boolean add, TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMServer.call(cb, () -> {
            TIMServer.Account me = TIMServer.me();
            List<TIMFriendResult> result = new ArrayList<>();
            for (String id : identifiers) {
                boolean known = TIMServer.accounts.containsKey(id);
                if (known && add) {
                    me.black.add(id);
                } else if (known) {
                    me.black.remove(id);
                }
                result.add(new TIMFriendResult(known ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC
                        : TIMFriendStatus.TIM_FRIEND_STATUS_NO_USER));
            }
            return result;
        });
    }
}
