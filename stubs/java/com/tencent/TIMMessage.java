// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * A message; the timestamp is in seconds. Each receiver holds its own copy, which shares the
 * elements and the sequence number (the order of all messages).
 */
public class TIMMessage {
    final List<TIMElem> elems;
    String sender;
    long timestamp = TIMServer.now();
    long seq;
    TIMConversation conversation;

    public TIMMessage() {
        this(new ArrayList<TIMElem>());
    }

    private TIMMessage(List<TIMElem> elems) {
        this.elems = elems;
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMServer.self);
    }

    public long timestamp() {
        return timestamp;
    }

    /**
     * The sender's current profile, or null for a message not sent yet.
     */
    public TIMUserProfile getSenderProfile() {
        TIMServer.Account account = sender == null ? null : TIMServer.accounts.get(sender);
        return account == null ? null : account.profile;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    TIMMessage copy() {
        TIMMessage m = new TIMMessage(elems);
        m.sender = sender;
        m.timestamp = timestamp;
        m.seq = seq;
        return m;
    }
}
