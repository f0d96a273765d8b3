/*
 * Exercises AndroidIMNotificationManager's friend-request and group-pendency lists and the actions
 * taken on them. Requests are seeded through TIMServer before logging in through JsSide. Lists
 * come back as JSON strings in the callback's second argument, and entries are acted on by the
 * "index" field from a listing. Results are checked against TIMServer membership and the
 * BackendServer snapshot. call wraps each callback-style method so asynchronous answers are
 * awaited.
 */
package com.model.youqu;

import static com.tencent.TIMGroupPendencyGetType.APPLY_BY_SELF;
import static com.tencent.TIMGroupPendencyGetType.INVITED_BY_OTHER;
import static com.tencent.TIMServer.addGroupPendency;
import static com.tencent.TIMServer.isGroupMember;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.model.youqu.react_native_modules.AndroidIMNotificationManager;
import com.model.youqu.utils.DateUIUtil;
import com.tencent.TIMServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;
import example.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMNotificationTest {
    /**
     * In backend snapshots ALICE appears as "1" and DAVE as "4", as the follows and members
     * assertions show.
     */
    static final String ALICE = "13800000001", BOB = "13800000002", CAROL = "13800000003", DAVE = "13800000004";
    BackendServer server;
    JsSide js;
    AndroidIMNotificationManager m;
    /**
     * Arguments of the latest callback; null while the module hasn't answered.
     */
    Object[] got;

    @Before
    public void setUp() {
        js = new JsSide();
        server = js.server;
        m = js.module("AndroidIMNotificationManager");
    }

    /**
     * Clears got first so an answer from an earlier call can't satisfy the wait. Returns the
     * argument array whether the module answered synchronously or later.
     */
    Object[] call(Consumer<Callback> c) {
        got = null;
        c.accept(a -> got = a);
        JsSide.await(() -> got != null);
        return got;
    }

    /**
     * Requests the first page with cursor 0.0 and parses the JSON string in argument 1; argument 2
     * is the cursor for the next page.
     */
    JSONArray groups() {
        return JSON.parseArray((String) call(c -> m.getGroupNotificationList(0.0, c))[1]);
    }

    /**
     * Returns the first entry whose field equals value. A missing entry fails with the whole list
     * in the message.
     */
    static JSONObject by(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(value + " not in " + list);
    }

    static List<Object> pick(JSONObject o, String... keys) {
        List<Object> values = new ArrayList<>();
        for (String k : keys) {
            values.add(o.get(k));
        }
        return values;
    }

    /**
     * The backend's current record for a group, holding "members" and "applicants" id arrays.
     */
    JSONObject group(String id) {
        return server.snapshot().getJSONObject("groups").getJSONObject(id);
    }

    @Test
    public void friendRequestsListedAndAccepted() throws Exception {
        // Before login the callback gets only an error string as its first argument.
        assertEquals("not logged in", call(c -> m.getFriendsNotificationList(0.0, c))[0]);
        TIMServer.addFriendRequest(BOB, ALICE, null);
        // A request carrying JSON packet data: its amount, id and Postscript are expected to show
        // up as separate list fields, with an empty title.
        long time = TIMServer.addFriendRequest(DAVE, ALICE, "{\"amount\":5,\"happypackets_id\":\"201\",\"Postscript\":\"hi\"}").getAddTime();
        js.login(ALICE, "123456");
        JSONArray list = JSON.parseArray((String) call(c -> m.getFriendsNotificationList(0.0, c))[1]);
        assertEquals(Arrays.asList("Bob请求加你为好友", 0), pick(by(list, "userId", BOB), "title", "amount"));
        assertEquals(Arrays.asList("", 5, "Dave", "201", "hi", 0, DateUIUtil.changeNumericStrFromTime(time)), pick(by(list, "userId", DAVE),
                "title", "amount", "username", "happypackets_id", "content", "isFriend", "time"));

        // Accepting passes null then "ok", makes the two friends in TIMServer and adds a backend
        // follow from ALICE's id to DAVE's.
        assertArrayEquals(new Object[]{null, "ok"}, call(c -> m.acceptFriends(DAVE, "201", c)));
        assertTrue(TIMServer.areFriends(ALICE, DAVE));
        assertEquals(Collections.singletonList("4"), server.snapshot().getJSONObject("follows").getJSONArray("1"));
        list = JSON.parseArray((String) call(c -> m.getFriendsNotificationList(0.0, c))[1]);
        assertEquals(1, by(list, "userId", DAVE).get("isFriend"));

        // CAROL, with no request yet and an empty packet id, is refused with an error string. An
        // unknown packet id for BOB surfaces the backend's HTTP 404 text.
        assertEquals("add friend error", call(c -> m.acceptFriends(CAROL, "", c))[0]);
        assertTrue(((String) call(c -> m.acceptFriends(BOB, "999", c))[0]).startsWith("HTTP 404"));
        TIMServer.addFriendRequest(CAROL, ALICE, null);
        // Once CAROL has a request, a null packet id is accepted.
        assertArrayEquals(new Object[]{null, "ok"}, call(c -> m.acceptFriends(CAROL, null, c)));
    }

    @Test
    public void joinRequestsAgreedOrRefused() throws Exception {
        long time = addGroupPendency("group2", DAVE, BOB, APPLY_BY_SELF, "let me in").getAddTime();
        addGroupPendency("group2", ALICE, BOB, APPLY_BY_SELF, null);
        // group3 has BOB as its only member, and agreeing CAROL's request is expected to fail with
        // the full-group message.
        TIMServer.createGroup("group3", "Tiny", BOB, Collections.singletonList(BOB), 1, null);
        addGroupPendency("group3", CAROL, BOB, APPLY_BY_SELF, null);
        js.login(BOB, "123456");
        JSONArray list = groups();
        JSONObject dave = by(list, "userId", DAVE);
        assertEquals(Arrays.asList("Dave申请加入群Ocean palace", "let me in", 1, 0, DateUIUtil.changeNumericStrFromTime(time)),
                pick(dave, "title", "content", "isApply", "isDeal", "time"));
        // A request made with null text is listed with an empty content string.
        assertEquals("", by(list, "userId", ALICE).get("content"));

        // Agreeing answers with no arguments; DAVE joins in TIMServer, and the backend lists him
        // as a member with no applicants left.
        assertEquals(0, call(c -> m.agreeEnterGroup(dave.getInteger("index"), c)).length);
        assertTrue(isGroupMember("group2", DAVE));
        assertEquals(Arrays.asList(Arrays.asList("2", "3", "4"), Collections.emptyList()), pick(group("group2"), "members", "applicants"));
        assertEquals(0, call(c -> m.refuseEnterGroup(by(list, "userId", ALICE).getInteger("index"), c)).length);
        assertFalse(isGroupMember("group2", ALICE));
        assertArrayEquals(new Object[]{"error", "群组人数已满"}, call(c -> m.agreeEnterGroup(by(list, "groupId", "group3").getInteger("index"), c)));

        // A fresh listing marks handled entries with isDeal 1, and agree tells whether the request
        // was accepted (1) or refused (0).
        JSONArray again = groups();
        assertEquals(Arrays.asList(1, 1), pick(by(again, "userId", DAVE), "isDeal", "agree"));
        assertEquals(Arrays.asList(1, 0), pick(by(again, "userId", ALICE), "isDeal", "agree"));
    }

    @Test
    public void invitesAgreedOrLeftWhenTheServerRefuses() throws Exception {
        addGroupPendency("group1", ALICE, DAVE, INVITED_BY_OTHER, null);
        addGroupPendency("group2", BOB, DAVE, INVITED_BY_OTHER, null);
        js.login(DAVE, "123456");
        JSONArray list = groups();
        JSONObject g1 = by(list, "groupId", "group1");
        // Invitations are listed with isApply 0, unlike self-applications (1).
        assertEquals(Arrays.asList("Alice邀请你加入群Pool party", 0), pick(g1, "title", "isApply"));

        assertEquals(0, call(c -> m.agreeInvite(by(list, "groupId", "group2").getInteger("index"), c)).length);
        assertTrue(isGroupMember("group2", DAVE));
        assertTrue(group("group2").getJSONArray("members").contains("4"));
        // With group1 dismissed on the backend, agreeing the invite returns "error" and the HTTP
        // 403 text, and DAVE does not join group1 in TIMServer.
        server.dismissGroup("group1");
        Object[] r = call(c -> m.agreeInvite(g1.getInteger("index"), c));
        assertEquals("error", r[0]);
        assertTrue(((String) r[1]).startsWith("HTTP 403"));
        assertFalse(isGroupMember("group1", DAVE));
    }

    @Test
    public void laterPagesKeepTheirOwnIndexes() throws Exception {
        addGroupPendency("group2", DAVE, BOB, APPLY_BY_SELF, null);
        // The wait moves the clock into the next second, so DAVE's request is strictly older than
        // the ten ALICE requests made after it.
        long first = System.currentTimeMillis() / 1000;
        JsSide.await(() -> System.currentTimeMillis() / 1000 > first);
        for (int i = 0; i < 10; i++) {
            addGroupPendency("group2", ALICE, BOB, APPLY_BY_SELF, null);
        }
        js.login(BOB, "123456");
        Object[] page1 = call(c -> m.getGroupNotificationList(0.0, c));
        // The first page holds ten entries, leaving DAVE's older request for the page fetched with
        // the cursor from argument 2.
        assertEquals(10, JSON.parseArray((String) page1[1]).size());
        Object[] page2 = call(c -> m.getGroupNotificationList((Double) page1[2], c));
        JSONObject dave = JSON.parseArray((String) page2[1]).getJSONObject(0);
        // The index from the second page must act on DAVE's request, not on the entry at the same
        // position in page one, which is ALICE's.
        assertEquals(0, call(c -> m.agreeEnterGroup(dave.getInteger("index"), c)).length);
        assertTrue(isGroupMember("group2", DAVE));
        assertFalse(isGroupMember("group2", ALICE));
    }
}
