// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One user's conversation with a peer (a user or a group id). It works only while its owner is
 * logged in.
 */
public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> msgs = new CopyOnWriteArrayList<>();
    volatile long unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    /**
     * Up to count messages older than last (the newest ones when last is null), newest first.
     */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMServer.call(cb, () -> {
            List<TIMMessage> all = messages();
            List<TIMMessage> result = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                if (last == null || all.get(i).seq < last.seq) {
                    result.add(all.get(i));
                }
            }
            return result;
        });
    }

    /**
     * Up to count messages newer than last (the oldest ones when last is null), oldest first.
     */
    public void getMessageForward(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMServer.call(cb, () -> {
            List<TIMMessage> result = new ArrayList<>();
            for (TIMMessage m : messages()) {
                if (result.size() < count && (last == null || m.seq > last.seq)) {
                    result.add(m);
                }
            }
            return result;
        });
    }

    /**
     * Sends as the owner: the message lands here and with the peer (every member of a group).
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        msg.conversation = this;
        msg.sender = owner;
        TIMServer.call(cb, () -> {
            messages(); // fails unless the owner is logged in
            TIMServer.post(owner, type, peer, msg, true);
            return msg;
        });
    }

    private List<TIMMessage> messages() {
        if (!owner.equals(TIMServer.me().profile.identifier)) {
            throw new TIMServer.IMError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in as " + owner);
        }
        return new ArrayList<>(msgs);
    }
}
