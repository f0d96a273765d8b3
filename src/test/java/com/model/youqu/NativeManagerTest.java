/*
 * Exercises the NativeManager bridge methods against a JsSide harness that bundles a test backend,
 * the simulated TIMServer and Robolectric shadows. Tests log in through alice() when a call needs
 * an IM session, and seed IM state with send() and the TIMServer helpers. They read the outcome
 * from the shared Callback field got, from a P promise, from shared preferences, or from started
 * intents, dialogs, toasts and log lines. Before each test, setUp first calls
 * APPOnlineController.close() and then builds a fresh JsSide and module.
 */
package com.model.youqu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.alibaba.fastjson.*;
import com.facebook.react.bridge.*;
import com.ixvotia.TencentIM;
import com.model.youqu.controllers.APPOnlineController;
import com.model.youqu.controllers.UserInfoSaver;
import com.model.youqu.react_native_modules.NativeManager;
import com.tencent.*;

import java.nio.charset.StandardCharsets;

import java.util.*;

import backend.BackendServer;
import example.JsSide;
import module.imageselect.ImagesPreviewActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NativeManagerTest {
    /**
     * Mobile numbers of the four users: A, B and C appear as Alice, Bob and Carol in the
     * assertions. D starts outside group1 and serves as the requesting user.
     */
    static final String A = "13800000001", B = "13800000002", C = "13800000003", D = "13800000004";
    static final TIMConversationType C2C = TIMConversationType.C2C, GROUP = TIMConversationType.Group;
    BackendServer server;
    JsSide js;
    NativeManager nm;
    Context ctx;
    /**
     * Arguments of the latest Callback call; cb overwrites them, so each read reflects only the
     * most recent callback.
     */
    Object[] got;
    final Callback cb = args -> got = args;

    /**
     * Promise that keeps only the first settlement but counts all of them, so a test can tell a
     * method that settled twice (settles 2) from one that settled once.
     */
    static class P implements Promise {
        Object v;
        String code, msg;
        boolean done;
        int settles;

        public void resolve(Object o) {
            settles++;
            if (!done) { done = true; v = o; }
        }

        public void reject(String c, String m) {
            settles++;
            if (!done) { done = true; code = c; msg = m; }
        }

        /**
         * Reads a boolean from the resolved map; it throws if the promise was rejected or resolved
         * with something other than a map.
         */
        boolean is(String key) {
            return ((ReadableMap) v).getBoolean(key);
        }
    }

    @Before
    public void setUp() {
        APPOnlineController.close();
        js = new JsSide();
        server = js.server;
        nm = js.module("NativeManager");
        ctx = js.context;
    }

    void alice() throws Exception {
        js.login(A, "123456");
    }

    static TIMElem text(String s) {
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        return e;
    }

    static TIMElem custom(String data) {
        TIMCustomElem e = new TIMCustomElem();
        e.setData(data.getBytes(StandardCharsets.UTF_8));
        return e;
    }

    static void send(String from, TIMConversationType type, String to, TIMElem e) {
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        TIMServer.sendMessage(from, type, to, m);
    }

    /**
     * Runs everything queued on the main looper, so work posted by a dialog click has happened
     * before the asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls getMessageMainData and keys the JSON array in got[1] by chatId. The LinkedHashMap
     * keeps the order the method returned, which messageMainDataListsConversations relies on.
     */
    Map<String, JSONObject> conversations() {
        nm.getMessageMainData(cb);
        Map<String, JSONObject> byId = new LinkedHashMap<>();
        for (Object o : JSON.parseArray((String) got[1])) {
            byId.put(((JSONObject) o).getString("chatId"), (JSONObject) o);
        }
        return byId;
    }

    /**
     * Runs a promise method with a fresh P and returns it at once; methods that settle later need
     * JsSide.await on done, as applyToGroupReachesImAndBackend does.
     */
    P call(java.util.function.Consumer<P> f) {
        P p = new P();
        f.accept(p);
        return p;
    }

    JSONObject got1() {
        return JSON.parseObject((String) got[1]);
    }

    @Test
    public void updateTokenSavesTokenAccountAndPassword() {
        WritableNativeMap info = new WritableNativeMap();
        info.putString("token", "tk");
        info.putString("account", A);
        info.putString("password", "pw");
        nm.updateToken(info);
        SharedPreferences prefs = ctx.getSharedPreferences("user_info", 0);
        assertEquals("tk", UserInfoSaver.getToken(ctx));
        // Account and password are checked together as one string: A followed by pw.
        assertEquals(A + "pw", prefs.getString("account", null) + prefs.getString("password", null));
    }

    @Test
    public void personInfoSavesSessionLogsIntoImAndReportsOnline() throws Exception {
        alice();
        assertEquals("sig-alice", UserInfoSaver.getSig(ctx));
        assertEquals("Alice", UserInfoSaver.getUserObject(ctx).getNickname());
        assertEquals(A, TIMManager.getInstance().getLoginUser());
        // The online report is awaited until the backend snapshot's online map shows user 1 set to
        // 1.
        JsSide.await(() -> String.valueOf(server.snapshot().get("online")).contains("\"1\":\"1\""));
    }

    @Test
    public void logoutClearsSessionAndLeavesIm() throws Exception {
        alice();
        nm.logout();
        // The concatenation equals the empty string only when token and sig are both empty
        // strings.
        assertEquals("", UserInfoSaver.getToken(ctx) + UserInfoSaver.getSig(ctx));
        assertNull(UserInfoSaver.getUserObject(ctx));
        assertFalse(TencentIM.isUserLogin());
    }

    @Test
    public void groupReceiveTypeReadsAndSwitches() throws Exception {
        alice();
        // group1 starts out receiving. Type 1 switches receiving off and type 0 switches it back
        // on, and the change method resolves with ok.
        assertTrue(call(p -> nm.getGroupRectiveMessageTypeWithGroupId("group1", p)).is("isReceive"));
        assertEquals("ok", call(p -> nm.ChangeGroupRectiveMessageTypeWithGroupId("group1", 1, p)).v);
        assertFalse(call(p -> nm.getGroupRectiveMessageTypeWithGroupId("group1", p)).is("isReceive"));
        nm.ChangeGroupRectiveMessageTypeWithGroupId("group1", 0, new P());
        assertTrue(call(p -> nm.getGroupRectiveMessageTypeWithGroupId("group1", p)).is("isReceive"));
    }

    @Test
    public void loginWechatAnswersError() {
        nm.loginWechat(cb);
        // The callback gets a single failure message, with no error-first slot.
        assertArrayEquals(new Object[]{"授权失败"}, got);
    }

    void installWechat() {
        // Registers an ACTION_SEND text/plain target for that package in the shadow package
        // manager, so a share aimed at it resolves to an installed app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.Share";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm"), info);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shareGoesToThePlatformOfTheTag() {
        installWechat();
        // Tag 1 targets the registered package; tag 3 targets an app that is not registered and
        // gives the not-installed toast; tag 9 gives the failure toast.
        nm.share(1, "Title", "Come");
        Intent sent = shadowOf(js.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text is the message, a space, then an https link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Come https://"));
        assertEquals("分享成功", toast());
        nm.share(3, "Title", "Come");
        assertEquals("您的手机没有安装该应用，请安装后重试", toast());
        nm.share(9, "Title", "Come");
        assertEquals("分享失败", toast());
    }

    @Test
    public void shareBoardSharesThePickOrCancels() {
        installWechat();
        nm.showShareViewTitle("Title", "Come", cb);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("邀请好友抢红包", board.getTitle().toString());
        // Picking item 0 shares to the registered package and fires the callback; cancelling the
        // board instead shows the cancelled toast.
        board.clickOnItem(0);
        idle();
        assertNotNull(got);
        assertEquals("com.tencent.mm", shadowOf(js.activity).getNextStartedActivity().getPackage());
        nm.showShareViewTitle("Title", "Come", cb);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals("分享取消", toast());
    }

    @Test
    public void hudShowsAndHides() {
        nm.showHUD();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        nm.hideHUD();
        assertFalse(hud.isShowing());
    }

    @Test
    public void messageMainDataListsConversations() throws Exception {
        alice();
        send(B, C2C, A, text("Hi"));
        send(C, GROUP, "group1", text("Hello all"));
        Iterator<JSONObject> list = conversations().values().iterator();
        // Exactly two conversations, and the later group message is listed first.
        JSONObject group = list.next(), bob = list.next();
        assertFalse(list.hasNext());
        // The group row has the member count in its name, isGroup 1, and content prefixed with the
        // sender's nickname.
        assertEquals("Pool party(3)/1/Carol:Hello all", group.getString("name") + "/" + group.getString("isGroup") + "/" + group.getString("content"));
        // Bob's row has one unread message and the just-now time text.
        assertEquals("Bob/0/Hi/1/刚刚", bob.getString("name") + "/" + bob.getString("isGroup") + "/" + bob.getString("content")
                + "/" + bob.getString("unreadNum") + "/" + bob.getString("time"));
        assertEquals(server.url() + "pictures/avatar/bob.png", bob.getString("headImg"));
    }

    @Test
    public void conversationContentByMessageKind() throws Exception {
        alice();
        TIMImageElem image = new TIMImageElem();
        image.setPath("/tmp/x.png");
        // Each row pairs an element with the preview text expected for it: face, image, custom
        // type 6, custom type 9 and unparsable custom data each give a different placeholder.
        Object[][] cases = {{new TIMFaceElem(), "[表情]"}, {image, "[图片]"}, {custom("{\"type\":6}"), "[你收到一个爆照红包！]"},
                {custom("{\"type\":9}"), "[自定义消息]"}, {custom("x"), "[未知消息]"}};
        for (int i = 0; i < cases.length; i++) {
            // A fresh sender for each case, so each message gets its own C2C conversation, keyed
            // u0 to u4.
            TIMServer.addUser("u" + i, "U" + i, null, TIMFriendGenderType.Unknown, 0);
            send("u" + i, C2C, A, (TIMElem) cases[i][0]);
        }
        // Type 9 custom data in a group previews with the group placeholder, prefixed with Bob's
        // name.
        TIMServer.createGroup("g3", "G3", B, Arrays.asList(A), 10, null);
        send(B, GROUP, "g3", custom("{\"type\":9}"));
        // Kicking Carol turns group1's preview into the kick notice naming her number.
        TIMServer.kickGroupMember("group1", C);
        Map<String, JSONObject> byId = conversations();
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][1], byId.get("u" + i).getString("content"));
        }
        assertEquals("Bob:[群自定义消息]", byId.get("g3").getString("content"));
        assertEquals(C + "被提出群了", byId.get("group1").getString("content"));
    }

    @Test
    public void notReadCountSumsRequestsAndCapsAt99() throws Exception {
        alice();
        nm.getMyNotUnReadCount(cb);
        assertFalse(got1().getBooleanValue("isUnRead"));
        TIMServer.addFriendRequest(D, A, "");
        TIMServer.addGroupPendency("group1", D, A, TIMGroupPendencyGetType.APPLY_BY_SELF, "hi");
        nm.getMyNotUnReadCount(cb);
        // One friend request plus one group pendency give totalCount 2.
        assertEquals(JSON.parseObject("{friCount:1,groupCount:1,totalCount:2,isUnRead:true}"), got1());
        // Adds 100 more friend requests, 102 in all, which the count reports as 99.
        for (int i = 0; i < 100; i++) {
            TIMServer.addUser("u" + i, "U" + i, null, TIMFriendGenderType.Unknown, 0);
            TIMServer.addFriendRequest("u" + i, A, "");
        }
        nm.getMyNotUnReadCount(cb);
        assertEquals(99, got1().getIntValue("totalCount"));
    }

    @Test
    public void friendListGivesProfiles() throws Exception {
        alice();
        TIMServer.addUser(B, "Bob", "bob.png", TIMFriendGenderType.Female, 946728000);
        TIMServer.makeFriends(A, B);
        TIMServer.makeFriends(A, C);
        nm.getFriendList(cb);
        JSONArray list = JSON.parseArray((String) got[1]);
        // Female gender maps to 0, and birthday 946728000 seconds is formatted as 2000-01-01.
        assertEquals(JSON.parseObject("{identifier:'" + B + "',nickname:'Bob',faceURL:'bob.png',gender:0,birthday:'2000-01-01'}"), list.get(0));
        assertEquals(1, list.getJSONObject(1).getIntValue("gender"));
    }

    @Test
    public void unMessageCountAddsUnreadMessagesAndRequests() throws Exception {
        alice();
        send(B, C2C, A, text("1"));
        send(B, C2C, A, text("2"));
        send(C, GROUP, "group1", text("3"));
        TIMServer.addFriendRequest(D, A, "");
        TIMServer.addGroupPendency("group1", D, A, TIMGroupPendencyGetType.APPLY_BY_SELF, "hi");
        nm.getUnMessageCount(cb);
        // Two unread messages from Bob, one from Carol in group1, one friend request and one group
        // pendency add up to 5, passed as a string in the second slot.
        assertArrayEquals(new Object[]{null, "5"}, got);
    }

    @Test
    public void deleteConversationBySingleOrGroup() throws Exception {
        alice();
        send(B, C2C, A, text("Hi"));
        send(C, GROUP, "group1", text("Hello"));
        // The first argument is the group flag as a string: 0 deletes Bob's C2C conversation and 1
        // deletes the group conversation.
        nm.deleteConversationisGroup("0", B);
        assertEquals(Collections.singleton("group1"), conversations().keySet());
        nm.deleteConversationisGroup("1", "group1");
        assertTrue(conversations().isEmpty());
    }

    @Test
    public void checkIsFriendNeedsBothSides() throws Exception {
        alice();
        TIMServer.makeFriends(A, B);
        // B was made a friend and gives true; C never was and gives false.
        assertTrue(call(p -> nm.checkIsFriend(B, p)).is("result"));
        assertFalse(call(p -> nm.checkIsFriend(C, p)).is("result"));
    }

    @Test
    public void inviteToGroupAddsFriendsOrRejectsMembers() throws Exception {
        alice();
        WritableNativeArray ids = new WritableNativeArray();
        ids.pushString(D);
        P p = call(q -> nm.InviteToGroup("group1", ids, q));
        // The invite resolves without an error code and D is now a member of group1.
        assertTrue(p.done && p.code == null && TIMServer.isGroupMember("group1", D));
        P again = call(q -> nm.InviteToGroup("group1", ids, q));
        // Inviting an existing member rejects with the already-in-group message and settles
        // exactly once.
        assertEquals(Arrays.asList("好友已在该群组列表", 1), Arrays.asList(again.msg, again.settles));
    }

    @Test
    public void applyToGroupReachesImAndBackend() throws Exception {
        // D is not in group1, so the application passes the IM step and the backend records
        // applicant id 4.
        js.login(D, "123456");
        P p = call(q -> nm.ApplyToGroup("group1", "let me in", q));
        JsSide.await(() -> p.done);
        assertNull(p.code);
        assertTrue(server.snapshot().getJSONObject("groups").getJSONObject("group1").getJSONArray("applicants").contains("4"));
        // Owner A plus member B already fill this group of capacity 2, so the application is
        // refused as full.
        TIMServer.createGroup("full", "Full", A, Arrays.asList(B), 2, null);
        assertEquals("群成员已经满了", call(q -> nm.ApplyToGroup("full", "", q)).msg);
        // D owns this group, so D's application is refused as coming from a member.
        TIMServer.createGroup("mine", "Mine", D, Arrays.asList(D), 10, null);
        assertEquals("您已经是群成员了", call(q -> nm.ApplyToGroup("mine", "", q)).msg);
        // This group exists only on TIMServer, so the application passes the IM step and the
        // backend call rejects with code fail and a 404 message.
        TIMServer.createGroup("imonly", "IM only", A, Arrays.asList(A), 10, null);
        P http = call(q -> nm.ApplyToGroup("imonly", "", q));
        JsSide.await(() -> http.done);
        assertEquals("fail", http.code);
        assertTrue(http.msg.contains("404"));
    }

    @Test
    public void mobClickEventReachesAnalytics() {
        nm.MobClickEvent("open_chat");
        // The analytics call is observed through its log line under the MobclickAgent tag.
        assertEquals("event open_chat", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void presentImageBrowserOpensPreview() {
        WritableNativeArray urls = new WritableNativeArray();
        urls.pushString("a.png");
        urls.pushString("b.png");
        nm.presentImageBrowser(urls, 1);
        Intent open = shadowOf(js.activity).getNextStartedActivity();
        assertEquals(ImagesPreviewActivity.class.getName(), open.getComponent().getClassName());
        assertArrayEquals(new String[]{"a.png", "b.png"}, open.getStringArrayExtra("urls"));
        assertEquals(1, open.getIntExtra("index", -1));
        // A null index opens the preview at 0.
        nm.presentImageBrowser(urls, null);
        assertEquals(0, shadowOf(js.activity).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void turnNotificationSavesSwitchAndSwitchesPush() {
        SharedPreferences prefs = ctx.getSharedPreferences("user_info", 0);
        nm.TurnNotifiction(false);
        assertFalse(prefs.getBoolean("push_open", true));
        nm.TurnNotifiction(true);
        assertTrue(prefs.getBoolean("push_open", false));
        // The push switch calls are observed as log lines under the Application tag, in call
        // order.
        assertEquals("disable Umeng PushAgent", ShadowLog.getLogsForTag("Application").get(0).msg);
        assertEquals("enable Umeng PushAgent", ShadowLog.getLogsForTag("Application").get(1).msg);
    }

    @Test
    public void blackListAddCheckRemove() throws Exception {
        alice();
        assertFalse(call(p -> nm.checkIsInBlackList(B, p)).is("result"));
        assertTrue(call(p -> nm.addBlackList(B, p)).is("result"));
        assertTrue(call(p -> nm.checkIsInBlackList(B, p)).is("result"));
        assertTrue(call(p -> nm.DelBlackList(B, p)).is("result"));
        assertFalse(call(p -> nm.checkIsInBlackList(B, p)).is("result"));
    }

    @Test
    public void imErrorsTakeTheErrorBranch() throws Exception {
        // Before any login, the friend list fails with fail in got[0], the conversation list calls
        // back with one argument, the unread count reports 0 and the blacklist check rejects.
        nm.getFriendList(cb);
        assertEquals("fail", got[0]);
        nm.getMessageMainData(cb);
        assertEquals(1, got.length);
        nm.getUnMessageCount(cb);
        assertArrayEquals(new Object[]{null, "0"}, got);
        assertEquals("fail", call(p -> nm.checkIsInBlackList(B, p)).code);
        alice();
        // After login, IM error codes pass through as the rejection code: 6011 for an unknown user
        // and 10010 for an unknown group; the receive-type calls on group2 and nogroup reject with
        // fail.
        assertEquals("6011", call(p -> nm.checkIsFriend("nobody", p)).code);
        assertEquals("fail", call(p -> nm.getGroupRectiveMessageTypeWithGroupId("group2", p)).code);
        assertEquals("fail", call(p -> nm.ChangeGroupRectiveMessageTypeWithGroupId("nogroup", 1, p)).code);
        WritableNativeArray ids = new WritableNativeArray();
        ids.pushString(D);
        assertEquals("10010", call(p -> nm.InviteToGroup("nogroup", ids, p)).code);
        assertEquals("10010", call(p -> nm.ApplyToGroup("nogroup", "", p)).code);
    }
}
