/*
 * Wraps the Tencent IM SDK's TIMManager singleton in static calls. start initializes the SDK and
 * registers its user-status, connection, friendship, group and offline push listeners, and login,
 * logout and isUserLogin then act on that session. Forced-offline and expired-signature callbacks
 * go to the static UserOffLineListener, and most other callbacks only write to the log under TAG.
 * Offline push is enabled, and incoming push notifications are shown only when start ran in the
 * main process.
 */
package com.ixvotia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMFriendGroup;
import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMFriendshipProxyStatus;
import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.tencent.TIMUserStatusListener;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.ixvotia.events.FriendshipEvent;
import com.ixvotia.events.GroupEvent;
import com.ixvotia.events.MessageEvent;
import com.ixvotia.events.RefreshEvent;

import java.util.List;

public class TencentIM {
    static final String TAG = "TencentIM";
    /**
     * Read by the user-status callbacks each time they fire; while it is null, forced-offline and
     * signature expiry are only logged.
     */
    private static UserOffLineListener userOffLineListener;
    private static MessageChangeListener messageChangeListener;

    public static void setUserOffLineListener(UserOffLineListener userOffLineListener) {
        TencentIM.userOffLineListener = userOffLineListener;
    }

    public static void setMessageChangeListener(MessageChangeListener messageChangeListener) {
        TencentIM.messageChangeListener = messageChangeListener;
    }

    /**
     * Starts the SDK without changing its log level.
     */
    public static void start(Context context) {
        initIMSDK(context);
    }

    public static void start(Context context, int logLevel) {
        // logLevel is an index into TIMLogLevel.values(), so 0 selects the first constant; a value
        // outside the array throws ArrayIndexOutOfBoundsException before init runs.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[logLevel]);
        initIMSDK(context);
    }

    private static void initIMSDK(final Context context) {
        Log.e(TAG, "initIMSDK");
        // init runs first, and every later setup call in this method goes to the same TIMManager
        // singleton.
        TIMManager.getInstance().init(context);
        TIMManager.getInstance().disableAutoReport();
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.e(TAG, "onForceOffline");
                // The static field is read when the callback fires, so a listener set after start
                // still receives the event.
                if (userOffLineListener != null) {
                    userOffLineListener.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                Log.e(TAG, "onUserSigExpired");
                if (userOffLineListener != null) {
                    userOffLineListener.onUserSigExpired();
                }
            }

        });
        // Each getInstance result is discarded; these calls exist only to create the four event
        // singletons while start runs.
        RefreshEvent.getInstance();
        MessageEvent.getInstance();
        FriendshipEvent.getInstance();
        GroupEvent.getInstance();
        // Connection changes are only logged; the disconnect code and message are written out as
        // received.
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Log.e(TAG, "onConnected");
            }

            @Override
            public void onDisconnected(int i, String s) {
                Log.e(TAG, "onDisconnected code : " + i + " msg : " + s);
            }

            @Override
            public void onWifiNeedAuth(String s) {
                Log.e(TAG, "onWifiNeedAuth : " + s);
            }

        });
        TIMManager.getInstance().setFriendshipProxyListener(new TIMFriendshipProxyListener() {
            @Override
            public void OnProxyStatusChange(TIMFriendshipProxyStatus e) {
            }

            @Override
            public void OnAddFriends(List<TIMUserProfile> list) {
            }

            @Override
            public void OnDelFriends(List<String> list) {
            }

            @Override
            public void OnFriendProfileUpdate(List<TIMUserProfile> list) {
            }

            @Override
            public void OnAddFriendReqs(List<TIMSNSChangeInfo> list) {
            }

            @Override
            public void OnAddFriendGroups(List<TIMFriendGroup> list) {
            }

            @Override
            public void OnDelFriendGroups(List<String> list) {
            }

            @Override
            public void OnFriendGroupUpdate(List<TIMFriendGroup> list) {
            }

        });
        // Group member and group changes are only written to the log through toString on their
        // lists and info objects; nothing is forwarded to another listener.
        TIMManager.getInstance().setGroupAssistantListener(new TIMGroupAssistantListener() {
            @Override
            public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> memberInfoList) {
                Log.e(TAG, "onMemberJoin : s list : " + memberInfoList.toString());
            }

            @Override
            public void onMemberQuit(String groupId, List<String> memberList) {
                Log.e(TAG, "onMemberQuit : " + groupId + " list : " + memberList.toString());
            }

            @Override
            public void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> memberInfoList) {
                Log.e(TAG, "onMemberUpdate : " + groupId + " list : " + memberInfoList.toString());
            }

            @Override
            public void onGroupAdd(TIMGroupCacheInfo groupCacheInfo) {
                Log.e(TAG, "onGroupAdd : " + groupCacheInfo.toString());
            }

            @Override
            public void onGroupDelete(String groupId) {
                Log.e(TAG, "onGroupDelete : " + groupId);
            }

            @Override
            public void onGroupUpdate(TIMGroupCacheInfo info) {
                Log.e(TAG, "onGroupUpdate : " + info.toString());
            }

        });
        // Offline push is enabled in every process that calls start, but the listener below is set
        // only in the main process.
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().configOfflinePushSettings(settings);
        if (MsfSdkUtils.isMainProcess(context)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
                    Log.e(TAG, "handleNotification : " + timOfflinePushNotification.toString());
                    // Uses the context passed to start, which this anonymous class captures, and
                    // the launcher mipmap as the notification icon.
                    timOfflinePushNotification.doNotify(context, R.mipmap.ic_launcher);
                }
            });
        }
    }

    public static void login(String userId, String userSig, TIMCallBack timCallBack) {
        // A null id or signature fails before any SDK call.
        if (userId == null || userSig == null) {
            // In this case timCallBack gets onError synchronously on the caller's thread, so it
            // must not be null.
            timCallBack.onError(6017, "userId or userSig is null");
            return;
        }
        TIMUser timUser = new TIMUser();
        timUser.setIdentifier(userId);
        // The numeric argument is the same fixed value on every login, and userSig is passed
        // straight to the SDK.
        TIMManager.getInstance().login(1400029006, timUser, userSig, timCallBack);
    }

    public static void logout(TIMCallBack timCallBack) {
        TIMManager.getInstance().logout(timCallBack);
    }

    public static boolean isUserLogin() {
        // TextUtils.isEmpty treats both a null and an empty login user as not logged in.
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    public interface MessageChangeListener {
        void onChange();
    }

    /**
     * Receives the forced-offline and signature-expired notices that initIMSDK forwards from the
     * SDK.
     */
    public interface UserOffLineListener {
        void onForceOffline();

        void onUserSigExpired();
    }
}
