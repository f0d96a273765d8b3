/*
 * Checks TencentIM login, logout and offline listening, push notifications, FriendsInfoPresenter
 * lookups and DateUIUtil relative time labels against the TIMServer and JsSide test setup. The
 * shared callback records "ok" or the error code as text, so each test compares one string after a
 * call.
 */
package com.model.youqu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.ixvotia.TencentIM;
import com.ixvotia.presenters.FriendsInfoPresenter;
import com.model.youqu.utils.DateUIUtil;
import com.tencent.*;

import java.text.SimpleDateFormat;
import java.util.*;

import example.JsSide;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImWrapperTest {
    static final String A = "13800000001", B = "13800000002", C = "13800000003";
    JsSide js;
    String result;
    /**
     * Writes "ok" on success or the numeric error code as a string, e.g. "6017".
     */
    final TIMCallBack cb = new TIMCallBack() {
        public void onError(int code, String desc) {
            result = "" + code;
        }

        public void onSuccess() {
            result = "ok";
        }
    };

    @Before
    public void setUp() {
        js = new JsSide();
    }

    @Test
    public void loginLogoutAndLoginState() {
        // start is called with the context before login.
        TencentIM.start(js.context);
        TencentIM.login(A, "sig-alice", cb);
        assertEquals("ok", result);
        assertTrue(TencentIM.isUserLogin());
        TencentIM.logout(cb);
        assertFalse(TencentIM.isUserLogin());
        result = null;
        // Login with a null signature fails with code 6017 and leaves the user logged out.
        TencentIM.login(A, null, cb);
        assertEquals("6017", result);
        assertFalse(TencentIM.isUserLogin());
    }

    @Test
    public void statusListenerHearsKickAndExpiry() throws Exception {
        js.login(A, "123456");
        List<String> heard = new ArrayList<>();
        TencentIM.setUserOffLineListener(new TencentIM.UserOffLineListener() {
            public void onForceOffline() {
                heard.add("kick");
            }

            public void onUserSigExpired() {
                heard.add("expired");
            }
        });
        TIMServer.kickOffline();
        TIMServer.expireUserSig();
        // After the listener is cleared, a further kick is not recorded and throws nothing. The
        // user still ends up logged out.
        TencentIM.setUserOffLineListener(null);
        TIMServer.kickOffline();
        assertEquals(Arrays.asList("kick", "expired"), heard);
        assertFalse(TencentIM.isUserLogin());
    }

    @Test
    public void incomingMessagePostsPushNotification() throws Exception {
        js.login(A, "123456");
        TIMMessage m = new TIMMessage();
        TIMTextElem t = new TIMTextElem();
        t.setText("Lunch?");
        m.addElement(t);
        TIMServer.sendMessage(B, TIMConversationType.C2C, A, m);
        NotificationManager nm = (NotificationManager) js.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One message to the logged-in user posts exactly one notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void friendsInfoByFriendsOrUsersLookup() throws Exception {
        js.login(A, "123456");
        TIMServer.makeFriends(A, B);
        List<String> shown = new ArrayList<>();
        List<String> ids = Arrays.asList(B, C);
        // With true, only friends of the logged-in user are reported, so CAROL is left out. With
        // false, both ids are looked up as users.
        new FriendsInfoPresenter(l -> l.forEach(p -> shown.add(p.getNickName())), ids, true).getFriendsInfo();
        assertEquals(Arrays.asList("Bob"), shown);
        shown.clear();
        new FriendsInfoPresenter(l -> l.forEach(p -> shown.add(p.getNickName())), ids, false).getFriendsInfo();
        assertEquals(Arrays.asList("Bob", "Carol"), shown);
        shown.clear();
        // An unknown id makes no callback at all, not even with an empty list.
        new FriendsInfoPresenter(l -> shown.add("called"), Arrays.asList("nobody"), false).getFriendsInfo();
        assertTrue(shown.isEmpty());
    }

    @Test
    public void relativeTimes() {
        // DAY and YEAR are subtracted from a count in seconds, so they are durations in seconds.
        long now = System.currentTimeMillis() / 1000, old = now - 10 * DateUIUtil.DAY, older = now - 2 * DateUIUtil.YEAR;
        // Thirty seconds ago gives the "just now" label 刚刚.
        assertEquals("刚刚", DateUIUtil.changeRelativeStrFromTime(now - 30));
        // 150 s is 2.5 minutes and shows as 2 minutes, so minutes are rounded down.
        assertEquals("2分钟前", DateUIUtil.changeRelativeStrFromTime(now - 150));
        assertEquals("3小时前", DateUIUtil.changeRelativeStrFromTime(now - 3 * 3600 - 100));
        assertEquals("昨天", DateUIUtil.changeRelativeStrFromTime(now - DateUIUtil.DAY - 3600));
        // Dates beyond "yesterday" use the default-timezone month/day format, and the year is
        // added two years back.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(old * 1000)), DateUIUtil.changeRelativeStrFromTime(old));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(older * 1000)), DateUIUtil.changeRelativeStrFromTime(older));
    }
}
