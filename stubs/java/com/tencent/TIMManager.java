// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login and the logged-in user's conversations. Callbacks run on the calling thread before the
 * call returns.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMRefreshListener refreshListener;
    private volatile TIMOfflinePushListener pushListener;
    volatile TIMUserStatusListener userStatusListener;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Nothing to start: the state lives in TIMServer.
     */
    public void init(Context context) {
    }

    public void disableAutoReport() {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /**
     * The connection, friendship and group listeners are never called: the stand-in sends no such
     * events.
     */
    public void setConnectionListener(TIMConnListener listener) {
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
    }

    public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        pushListener = listener;
    }

    /**
     * The offline push is always on.
     */
    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Any signature is taken; a user not known yet gets an empty profile.
     */
    public void login(int appId, TIMUser user, String sig, TIMCallBack cb) {
        TIMServer.account(user.getIdentifier());
        TIMServer.self = user.getIdentifier();
        cb.onSuccess();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void logout(TIMCallBack cb) {
        TIMServer.run(cb, () -> {
            TIMServer.me();
            TIMServer.self = null;
        });
    }

    /**
     * The logged-in identifier, or "" when logged out.
     */
    public String getLoginUser() {
        String id = TIMServer.self;
        return id == null ? "" : id;
    }

    /**
     * Logged out, this gives a conversation whose calls fail.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String id = TIMServer.self;
        return id == null ? new TIMConversation("", type, peer) : TIMServer.account(id).conversation(type, peer);
    }

    /**
     * The conversations that hold messages, the latest message first.
     */
    public List<TIMConversation> getConversionList() {
        String id = TIMServer.self;
        List<TIMConversation> list = new ArrayList<>();
        if (id != null) {
            for (TIMConversation c : TIMServer.account(id).conversations.values()) {
                if (!c.msgs.isEmpty()) {
                    list.add(c);
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(lastSeq(b), lastSeq(a)));
        return list;
    }

    public long getConversationCount() {
        return getConversionList().size();
    }

    public TIMConversation getConversationByIndex(long index) {
        return getConversionList().get((int) index);
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        String id = TIMServer.self;
        return id != null && TIMServer.account(id).conversations.remove(type + "/" + peer) != null;
    }

    private static long lastSeq(TIMConversation c) {
        return c.msgs.get(c.msgs.size() - 1).seq;
    }

    /**
     * Hands a message that reached the logged-in user to the listeners, on the main thread.
     */
    void receive(TIMMessage msg, boolean push) {
        Runnable r = () -> {
            List<TIMMessage> list = Collections.singletonList(msg);
            for (TIMMessageListener l : messageListeners) {
                l.onNewMessages(list);
            }
            TIMOfflinePushListener p = pushListener;
            if (push && p != null) {
                p.handleNotification(new TIMOfflinePushNotification(msg));
            }
        };
        if (Looper.getMainLooper().isCurrentThread()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
