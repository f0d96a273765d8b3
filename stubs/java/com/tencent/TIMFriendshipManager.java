// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Profiles, friends, friend requests and the blacklist of the logged-in user.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    /** futureFlags bits: requests to me still pending, and those I agreed to. */
    private static final long PENDENCY_IN = 1, DECIDE = 8;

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
     * Friend requests to me, newest first, a page of meta's reqNum older than meta's timestamp (0:
     * the newest). The answer's meta holds the next start timestamp and the count of pending
     * requests newer than the last pendencyReport. flags and custom are not used.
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
                if ((futureFlags & (item.decided ? DECIDE : PENDENCY_IN)) != 0) {
                    mine.add(item);
                }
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
     * Answers the pending request of the response's identifier; without one the status is NO_REQ.
     */
    public void addFriendResponse(TIMFriendAddResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        TIMServer.call(cb, () -> {
            String me = TIMServer.me().profile.identifier;
            TIMFriendFutureItem item = TIMServer.pendingRequest(response.identifier, me);
            if (item == null) {
                return new TIMFriendResult(response.identifier, TIMFriendStatus.TIM_RESPONSE_FRIEND_STATUS_NO_REQ);
            }
            if (response.type == TIMFriendResponseType.Reject) {
                TIMServer.friendRequests.remove(item);
            } else {
                item.decided = true;
                TIMServer.addFriend(response.identifier, me);
                if (response.type == TIMFriendResponseType.AgreeAndAdd) {
                    TIMServer.addFriend(me, response.identifier);
                }
            }
            return new TIMFriendResult(response.identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC);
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
                result.add(new TIMFriendResult(id, known ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC
                        : TIMFriendStatus.TIM_FRIEND_STATUS_NO_USER));
            }
            return result;
        });
    }
}
