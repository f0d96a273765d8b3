// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library. This is its server side.
package com.tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.function.ToLongFunction;

/**
 * All IM state of this process: users, friendships, friend requests, groups, group pendencies and
 * each user's conversations. Tests and the example place data through its public methods, which
 * throw IllegalArgumentException (an IMError) for unknown users or groups.
 */
public final class TIMServer {
    static final int ERR_NOT_LOGGED_IN = 6014;

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    static final Map<String, TIMGroupDetailInfo> groups = new ConcurrentHashMap<>();
    static final List<TIMFriendFutureItem> friendRequests = new CopyOnWriteArrayList<>();
    static final List<TIMGroupPendencyItem> groupPendencies = new CopyOnWriteArrayList<>();
    static volatile String self;
    private static final AtomicLong lastSeq = new AtomicLong();

    private TIMServer() {
    }

    /**
     * Forgets all users, groups, requests and messages, and logs out. Listeners stay set.
     */
    public static void reset() {
        accounts.clear();
        groups.clear();
        friendRequests.clear();
        groupPendencies.clear();
        self = null;
    }

    /**
     * Adds a user, or changes the profile of an existing one. birthday is in seconds.
     */
    public static void addUser(String identifier, String nickName, String faceUrl,
                               TIMFriendGenderType gender, long birthday) {
        TIMUserProfile p = account(identifier).profile;
        p.nickName = nickName;
        p.faceUrl = faceUrl;
        p.gender = gender;
        p.birthday = birthday;
    }

    public static void makeFriends(String a, String b) {
        Account x = user(a), y = user(b);
        x.friends.add(b);
        y.friends.add(a);
    }

    /**
     * True when each of the two is in the other's friend list.
     */
    public static boolean areFriends(String a, String b) {
        return user(a).friends.contains(b) && user(b).friends.contains(a);
    }

    /**
     * A friend request sent now; it replaces a pending one between the same two users.
     */
    public static TIMFriendFutureItem addFriendRequest(String from, String to, String wording) {
        user(from);
        user(to);
        TIMFriendFutureItem old = pendingRequest(from, to);
        if (old != null) {
            friendRequests.remove(old);
        }
        TIMFriendFutureItem item = new TIMFriendFutureItem(from, to, wording, now());
        friendRequests.add(item);
        return item;
    }

    /**
     * The owner is always a member; members may name the owner again.
     */
    public static void createGroup(String groupId, String name, String owner, List<String> members,
                                   long maxMemberNum, String faceUrl) {
        TIMGroupDetailInfo g = new TIMGroupDetailInfo(groupId, name, owner, maxMemberNum, faceUrl);
        for (String m : members) {
            g.members.put(user(m).profile.identifier, TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        }
        g.members.put(user(owner).profile.identifier, TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        groups.put(groupId, g);
    }

    public static boolean isGroupMember(String groupId, String user) {
        return group(groupId).members.containsKey(user);
    }

    /**
     * A group pendency sent now: APPLY_BY_SELF from an applicant to the owner, or INVITED_BY_OTHER
     * from a member to the invited user.
     */
    public static TIMGroupPendencyItem addGroupPendency(String groupId, String from, String to,
                                                        TIMGroupPendencyGetType type, String requestMsg) {
        group(groupId);
        user(from);
        user(to);
        TIMGroupPendencyItem item = new TIMGroupPendencyItem(groupId, from, to, type, requestMsg, now());
        groupPendencies.add(item);
        return item;
    }

    /**
     * The owner removes user from the group; every member, user included, gets a Kick tips message.
     */
    public static void kickGroupMember(String groupId, String user) {
        TIMGroupDetailInfo g = memberOf(groupId, user);
        leave(g, user, TIMGroupTipsType.Kick, g.owner);
    }

    /**
     * Sends msg from a user to a user (C2C) or to a group that the sender is a member of. Each
     * receiver's conversation gets it as unread; for the logged-in user it also reaches the message
     * listeners and, when set, the offline-push listener, on the main thread.
     */
    public static void sendMessage(String from, TIMConversationType type, String peer, TIMMessage msg) {
        post(from, type, peer, msg, false);
    }

    /**
     * Logs the user out, as when the account logs in elsewhere, and tells the user status listener.
     */
    public static void kickOffline() {
        offline(false);
    }

    /**
     * Logs the user out, as when the signature expires, and tells the user status listener.
     */
    public static void expireUserSig() {
        offline(true);
    }

    private static void offline(boolean sigExpired) {
        self = null;
        TIMUserStatusListener l = TIMManager.getInstance().userStatusListener;
        if (l != null && sigExpired) {
            l.onUserSigExpired();
        } else if (l != null) {
            l.onForceOffline();
        }
    }

    // ---- shared by the SDK classes ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Account account(String identifier) {
        return accounts.computeIfAbsent(identifier, Account::new);
    }

    static Account user(String identifier) {
        Account a = identifier == null ? null : accounts.get(identifier);
        if (a == null) {
            throw new IMError(6011, "unknown user " + identifier);
        }
        return a;
    }

    static Account me() {
        String id = self;
        if (id == null) {
            throw new IMError(ERR_NOT_LOGGED_IN, "not logged in");
        }
        return user(id);
    }

    static TIMGroupDetailInfo group(String groupId) {
        TIMGroupDetailInfo g = groupId == null ? null : groups.get(groupId);
        if (g == null) {
            throw new IMError(10010, "unknown group " + groupId);
        }
        return g;
    }

    static TIMGroupDetailInfo memberOf(String groupId, String user) {
        TIMGroupDetailInfo g = group(groupId);
        if (!g.members.containsKey(user)) {
            throw new IMError(10007, user + " is not a member of " + groupId);
        }
        return g;
    }

    static List<TIMUserProfile> profiles(Iterable<String> identifiers) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) {
            result.add(user(id).profile);
        }
        return result;
    }

    static TIMFriendFutureItem pendingRequest(String from, String to) {
        for (TIMFriendFutureItem item : friendRequests) {
            if (!item.decided && item.identifier.equals(from) && item.to.equals(to)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds users to the group, then operator (a member) posts a Join tips message.
     */
    static void join(TIMGroupDetailInfo g, List<String> users, String operator) {
        for (String u : users) {
            g.members.put(u, TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        }
        postTips(g, TIMGroupTipsType.Join, users, operator);
    }

    /**
     * operator (a member) posts the tips message, then user leaves the group.
     */
    static void leave(TIMGroupDetailInfo g, String user, TIMGroupTipsType tipsType, String operator) {
        postTips(g, tipsType, Collections.singletonList(user), operator);
        g.members.remove(user);
    }

    private static void postTips(TIMGroupDetailInfo g, TIMGroupTipsType type, List<String> users, String operator) {
        TIMMessage tips = new TIMMessage();
        tips.addElement(new TIMGroupTipsElem(type, users));
        post(operator, TIMConversationType.Group, g.getGroupId(), tips, false);
    }

    /**
     * Stores msg in the sender's conversation and a copy in each receiver's. A message the
     * logged-in user's own client sent does not come back to that user's listeners.
     */
    static void post(String from, TIMConversationType type, String peer, TIMMessage msg, boolean fromClient) {
        user(from);
        List<String> receivers;
        if (type == TIMConversationType.C2C) {
            if (user(peer).black.contains(from)) {
                throw new IMError(20007, from + " is in the blacklist of " + peer);
            }
            receivers = Arrays.asList(from, peer);
        } else {
            receivers = new ArrayList<>(memberOf(peer, from).members.keySet());
        }
        for (TIMElem e : msg.elems) {
            e.prepare();
        }
        msg.sender = from;
        msg.timestamp = now();
        msg.seq = lastSeq.incrementAndGet();
        for (String r : receivers) {
            boolean sender = r.equals(from);
            if (!sender && type == TIMConversationType.Group
                    && groups.get(peer).members.get(r) != TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                continue;
            }
            TIMConversation c = user(r).conversation(type, type == TIMConversationType.C2C && !sender ? from : peer);
            TIMMessage m = sender ? msg : msg.copy();
            m.conversation = c;
            c.msgs.add(m);
            if (!sender) {
                c.unread++;
            }
            if (r.equals(self) && !(sender && fromClient)) {
                TIMManager.getInstance().receive(m, !sender && !(msg.elems.get(0) instanceof TIMGroupTipsElem));
            }
        }
    }

    /**
     * Newest first: the items older than start (all for 0), at least num of them when there are,
     * plus those with the same time as the last one, so paging by time skips none.
     */
    static <T> List<T> page(List<T> items, ToLongFunction<T> time, long start, long num) {
        List<T> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (x, y) -> Long.compare(time.applyAsLong(y), time.applyAsLong(x)));
        List<T> result = new ArrayList<>();
        for (T item : sorted) {
            long t = time.applyAsLong(item);
            if (start != 0 && t >= start) {
                continue;
            }
            if (result.size() >= num && t != time.applyAsLong(result.get(result.size() - 1))) {
                break;
            }
            result.add(item);
        }
        return result;
    }

    static <T> void call(TIMValueCallBack<T> cb, Supplier<T> work) {
        T result;
        try {
            result = work.get();
        } catch (IMError e) {
            cb.onError(e.code, e.getMessage());
            return;
        }
        cb.onSuccess(result);
    }

    static void run(TIMCallBack cb, Runnable work) {
        try {
            work.run();
        } catch (IMError e) {
            cb.onError(e.code, e.getMessage());
            return;
        }
        cb.onSuccess();
    }

    /**
     * An IM error code with its text, handed to onError.
     */
    static final class IMError extends IllegalArgumentException {
        final int code;

        IMError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static final class Account {
        final TIMUserProfile profile;
        final Set<String> friends = new CopyOnWriteArraySet<>();
        final Set<String> black = new CopyOnWriteArraySet<>();
        final Map<String, TIMConversation> conversations = new ConcurrentHashMap<>();
        volatile long friendReadTime;
        volatile long groupReadTime;

        Account(String identifier) {
            profile = new TIMUserProfile(identifier);
        }

        TIMConversation conversation(TIMConversationType type, String peer) {
            return conversations.computeIfAbsent(type + "/" + peer,
                    k -> new TIMConversation(profile.identifier, type, peer));
        }
    }
}
