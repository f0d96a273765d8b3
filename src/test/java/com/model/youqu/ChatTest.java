/*
 * Drives the AndroidChatManager module, taken from JsSide, under Robolectric, with TIMServer
 * seeding friendships, groups and incoming messages. Each test opens a chat through start or open,
 * which log in when needed and record the returned key. It then calls module methods with that key
 * and checks the chat_action events the module emitted into js.events, filtered by key and action
 * name. Sent messages are read back from the IM conversation history. The main looper is idled so
 * posted callbacks, countdown ticks and dialogs can run. The JsSide instance, the module and the
 * list of opened keys are shared by the helpers and by tearDown.
 */
package com.model.youqu;

import static com.tencent.TIMConversationType.C2C;
import static com.tencent.TIMConversationType.Group;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.model.youqu.react_native_modules.AndroidChatManager;
import com.model.youqu.utils.MediaUtil;
import com.tencent.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import example.JsSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the Android classes the module touches: dialogs, toasts, the main looper
 * and MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * User ids passed both to login and to TIMServer; the nicknames asserted later ("Bob",
     * "Carol", "Alice") are what the seeded server returns for them.
     */
    static final String ALICE = "13800000001", BOB = "13800000002", CAROL = "13800000003", DAVE = "13800000004";
    JsSide js;
    AndroidChatManager chat;
    /**
     * Every key handed out by start is kept here so tearDown can stop it, including keys a test
     * has already stopped itself.
     */
    List<String> opened = new ArrayList<>();

    @Before
    public void setUp() {
        js = new JsSide();
        chat = js.module("AndroidChatManager");
    }

    @After
    public void tearDown() {
        // Keys a test stopped explicitly are stopped a second time here, since nothing removes
        // them from the list.
        opened.forEach(chat::stop);
    }

    /**
     * Skips login when the same user is already logged in, so a test that opens two chats as one
     * user keeps one session.
     */
    String start(String me, String peer, boolean group) throws Exception {
        if (!me.equals(TIMManager.getInstance().getLoginUser())) {
            js.login(me, "123456");
        }
        long t = System.currentTimeMillis();
        // Two starts in the same millisecond would get equal keys, which breaks tests such as
        // keyStackSendsOnlyTopKeyEvents that open two chats back to back.
        JsSide.await(() -> System.currentTimeMillis() > t); // start keys are the millisecond clock
        String[] pk = new String[1];
        // The key is read right after this call, so the callback has to fire synchronously; if it
        // doesn't, pk[0] stays null and the null key is recorded and loaded.
        chat.start(peer, group, a -> pk[0] = (String) a[0]);
        opened.add(pk[0]);
        chat.load(pk[0]);
        return pk[0];
    }

    /**
     * For a single chat the condition is true at once and open returns right after start. A group
     * chat loads asynchronously, so open waits until it ends either with a list or with
     * closeLoading alone, which is the case for a group with no readable history.
     */
    String open(String me, String peer, boolean group) throws Exception {
        String pk = start(me, peer, group);
        JsSide.await(() -> !group || last(pk, "updateList") != null || last(pk, "closeLoading") != null);
        return pk;
    }

    /**
     * Walks every event in emission order, where e[0] is the event name and e[1] the payload map.
     * The result keeps that order, so the last element is the newest match.
     */
    List<ReadableMap> actions(String pk, String action) {
        List<ReadableMap> out = new ArrayList<>();
        for (Object[] e : js.events) {
            ReadableMap m = (ReadableMap) e[1];
            if (e[0].equals("chat_action") && pk.equals(m.getString("pk")) && action.equals(m.getString("action"))) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Returns null when the action was never emitted; callers use that as "not yet" inside await
     * conditions.
     */
    ReadableMap last(String pk, String action) {
        List<ReadableMap> l = actions(pk, action);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /**
     * Parses the json string of the newest updateList. With no updateList yet, last returns null
     * and the getString call throws, so callers use it only after a list is known to exist.
     */
    JSONArray list(String pk) {
        return JSON.parseArray(last(pk, "updateList").getString("json"));
    }

    /**
     * Builds a message holding a single text element, the form TIMServer.sendMessage is given
     * throughout these tests.
     */
    static TIMMessage text(String s) {
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(s);
        m.addElement(e);
        return m;
    }

    /**
     * Returns the list right after getMessage, so it depends on the callback running before
     * getMessage returns; otherwise the list comes back empty. An error reply fails the test with
     * the server's description.
     */
    static List<TIMMessage> history(TIMConversationType type, String peer) {
        List<TIMMessage> out = new ArrayList<>();
        TIMManager.getInstance().getConversation(type, peer).getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int i, String s) {
                fail(s);
            }

            public void onSuccess(List<TIMMessage> l) {
                out.addAll(l);
            }
        });
        return out;
    }

    /** The elements of the newest message, as T:text / F:index / I:path / S:duration. */
    static String sent(TIMConversationType type, String peer) {
        // The element at index 0 is taken as the newest one, and it has to be from the logged-in
        // user.
        TIMMessage m = history(type, peer).get(0);
        assertTrue(m.isSelf());
        StringBuilder b = new StringBuilder();
        // Elements are joined with "|" in order. Anything that isn't text, face or image is cast
        // to a sound element, so any other element type throws here. Example: a text, a face with
        // index 44 and a text give "T:Sure |F:44|T: at noon".
        for (int i = 0; i < m.getElementCount(); i++) {
            TIMElem e = m.getElement(i);
            b.append(i > 0 ? "|" : "").append(e instanceof TIMTextElem ? "T:" + ((TIMTextElem) e).getText()
                    : e instanceof TIMFaceElem ? "F:" + ((TIMFaceElem) e).getIndex()
                    : e instanceof TIMImageElem ? "I:" + ((TIMImageElem) e).getPath()
                    : "S:" + ((TIMSoundElem) e).getDuration());
        }
        return b.toString();
    }

    /**
     * isFriend and isVisitor share one callback shape; the assertNotNull catches a module that
     * answers later or not at all, which would otherwise surface as an unboxing
     * NullPointerException.
     */
    boolean ask(String pk, boolean friend) {
        Boolean[] r = new Boolean[1];
        Callback cb = a -> r[0] = (Boolean) a[0];
        if (friend) {
            chat.isFriend(pk, cb);
        } else {
            chat.isVisitor(pk, cb);
        }
        assertNotNull("no answer", r[0]);
        return r[0];
    }

    /**
     * Item i in the parsed list holds a "texts" array of segments; this reads the content of
     * segment j.
     */
    static String content(JSONArray items, int i, int j) {
        return items.getJSONObject(i).getJSONArray("texts").getJSONObject(j).getString("content");
    }

    /**
     * Checks that the newest dialog carries exactly the dissolved-group message, then presses its
     * positive button. Idling afterwards lets the work the click posts run, such as the back
     * action the callers assert.
     */
    static void clickOk() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该群已经被解散了", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Runs every task queued on the main looper, including delivered messages and countdown
     * updates.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The incoming message is seeded before the chat opens, so the first list already holds one
     * item from BOB.
     */
    String friendChat() throws Exception {
        TIMServer.makeFriends(ALICE, BOB);
        TIMServer.sendMessage(BOB, C2C, ALICE, text("Hi Alice"));
        return open(ALICE, BOB, false);
    }

    @Test
    public void singleChatLoadsTitleAndMessages() throws Exception {
        String pk = friendChat();
        // A fresh chat reports isFirst on its initial list. The single item from the peer is shown
        // on the left with the peer's nickname.
        assertEquals("Bob", last(pk, "updateTitle").getString("title"));
        assertTrue(last(pk, "updateList").getBoolean("isFirst"));
        JSONArray items = list(pk);
        assertEquals(1, items.size());
        assertEquals(11, items.getJSONObject(0).getIntValue("type"));
        assertTrue(items.getJSONObject(0).getBooleanValue("isLeft"));
        assertEquals("Hi Alice", content(items, 0, 0));
        assertEquals("Bob", items.getJSONObject(0).getJSONObject("user").getString("nickname"));
        // Friends are not visitors: the isFriend answer is true and the isVisitor answer is false.
        assertTrue(ask(pk, true));
        assertFalse(ask(pk, false));
    }

    @Test
    public void sendTextTurnsEmojiTagsIntoFaces() throws Exception {
        String pk = friendChat();
        // The known tag in the middle splits the text into three elements. The local list adds the
        // sent item on the right, with the face index in its second segment.
        chat.sendTextMessage(pk, "Sure [微笑] at noon");
        assertEquals("T:Sure |F:44|T: at noon", sent(C2C, BOB));
        JSONArray items = list(pk);
        assertEquals(2, items.size());
        assertFalse(items.getJSONObject(1).getBooleanValue("isLeft"));
        assertEquals(44, items.getJSONObject(1).getJSONArray("texts").getJSONObject(1).getIntValue("index"));
    }

    @Test
    public void textSplittingRules() throws Exception {
        String pk = friendChat();
        // Cases: a tag at the start leaves no empty leading text; two adjacent tags become two
        // faces; unknown tags stay inside one text element unchanged.
        String[][] cases = {{"[微笑]x", "F:44|T:x"}, {"[微笑][发怒]", "F:44|F:0"}, {"a[未知]b[ok]", "T:a[未知]b[ok]"}};
        for (String[] c : cases) {
            chat.sendTextMessage(pk, c[0]);
            assertEquals(c[1], sent(C2C, BOB));
        }
        int n = history(C2C, BOB).size();
        // An empty string sends nothing, so the history size stays the same.
        chat.sendTextMessage(pk, "");
        assertEquals(n, history(C2C, BOB).size());
    }

    @Test
    public void incomingMessagesReachTheOpenChatUntilStop() throws Exception {
        String pk = friendChat();
        // A message from another peer goes to a different conversation and must not show up in
        // this chat's list, which grows only by BOB's "Lunch?".
        TIMServer.sendMessage(CAROL, C2C, ALICE, text("not this chat"));
        TIMServer.sendMessage(BOB, C2C, ALICE, text("Lunch?"));
        idle();
        JSONArray items = list(pk);
        assertEquals(2, items.size());
        assertEquals("Lunch?", content(items, 1, 0));
        // After stop no event of any kind reaches JsSide, which is why the whole event count is
        // compared rather than only updateList.
        int n = js.events.size();
        chat.stop(pk);
        TIMServer.sendMessage(BOB, C2C, ALICE, text("still there?"));
        idle();
        assertEquals(n, js.events.size());
    }

    @Test
    public void notFriendsCannotSendUntilUpdateFindsFriendship() throws Exception {
        String pk = open(ALICE, DAVE, false);
        assertFalse(ask(pk, true));
        // Without friendship the send is refused with a toast and nothing reaches DAVE's
        // conversation.
        chat.sendTextMessage(pk, "hello");
        assertEquals("你尚未添加该好友，无法进行聊天", ShadowToast.getTextOfLatestToast());
        assertTrue(history(C2C, DAVE).isEmpty());
        TIMServer.makeFriends(ALICE, DAVE);
        // Friendship made on the server shows up only after the second update; the first update
        // still answers false.
        chat.update(pk);
        assertFalse(ask(pk, true));
        chat.update(pk);
        assertTrue(ask(pk, true));
        chat.sendTextMessage(pk, "hello");
        assertEquals("T:hello", sent(C2C, DAVE));
    }

    @Test
    public void loadMorePagesOlderMessages() throws Exception {
        TIMServer.makeFriends(ALICE, BOB);
        // Twenty-two messages m1..m22 are seeded. The initial page holds 20, so the oldest shown
        // is m3 and m1, m2 are left for loadMore.
        for (int i = 1; i <= 22; i++) {
            TIMServer.sendMessage(BOB, C2C, ALICE, text("m" + i));
        }
        String pk = open(ALICE, BOB, false);
        JSONArray items = list(pk);
        assertEquals(20, items.size());
        assertEquals("m3", content(items, 0, 0));
        // The next page adds the two remaining messages at the front (m1 first), is not marked
        // first, and emits one closeLoading.
        chat.loadMore(pk);
        assertFalse(last(pk, "updateList").getBoolean("isFirst"));
        assertEquals(22, list(pk).size());
        assertEquals("m1", content(list(pk), 0, 0));
        assertEquals(1, actions(pk, "closeLoading").size());
        // With nothing older left, loadMore shows a toast and still emits closeLoading, so the
        // loading indicator is cleared in both outcomes.
        chat.loadMore(pk);
        assertEquals("没有更多消息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, actions(pk, "closeLoading").size());
    }

    @Test
    public void groupMemberChat() throws Exception {
        js.login(ALICE, "123456");
        TIMServer.sendMessage(CAROL, Group, "group1", text("Hello group"));
        String pk = open(ALICE, "group1", true);
        // open returns on the first list, while the title and countdown arrive separately, so both
        // are awaited.
        JsSide.await(() -> last(pk, "updateTitle") != null && last(pk, "normalGroupCountDown") != null);
        // A member of group1 gets submit state -2, in contrast to the states 0, 1 and -1 asserted
        // in the visitor and permission tests.
        assertEquals(-2, last(pk, "setGroupSubmitState").getInt("state"));
        assertEquals("Pool party(3)", last(pk, "updateTitle").getString("title"));
        JSONArray items = list(pk);
        assertEquals(1, items.size());
        assertEquals("Carol", items.getJSONObject(0).getJSONObject("user").getString("nickname"));
        // Only the seconds may differ, since the label is asserted to show 47 hours and 59 minutes
        // at open.
        assertTrue(last(pk, "normalGroupCountDown").getString("time").matches("47:59:\\d\\d"));
        TIMServer.sendMessage(BOB, Group, "group1", text("Hi"));
        idle();
        assertEquals(2, list(pk).size());
    }

    @Test
    public void countdownLabelsAndDismissTip() throws Exception {
        String pk = open(ALICE, "group1", true);
        JsSide.await(() -> last(pk, "normalGroupCountDown") != null);
        // Tasks posted with a delay run only once the looper is idled after the clock jump. 38
        // hours after 47:59 leaves 09:59.
        ShadowSystemClock.advanceBy(Duration.ofHours(38));
        idle();
        assertTrue(last(pk, "normalGroupCountDown").getString("time").matches("09:59:\\d\\d"));
        // A further 9 h 58 min (47 h 58 min in total) leaves one or two minutes, depending on
        // seconds already elapsed, hence the 0[01] pattern.
        ShadowSystemClock.advanceBy(Duration.ofHours(9).plusMinutes(58));
        idle();
        assertTrue(last(pk, "normalGroupCountDown").getString("time").matches("00:0[01]:\\d\\d"));
        // Three more minutes pass zero, which brings up the dissolved-group alert; confirming it
        // emits back.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        idle();
        clickOk();
        assertNotNull(last(pk, "back"));
        chat.stop(pk);
        String pk2 = open(BOB, "group2", true);
        JsSide.await(() -> last(pk2, "normalGroupCountDown") != null);
        // For BOB in group2 the countdown label is the string "-1" rather than a time.
        assertEquals("-1", last(pk2, "normalGroupCountDown").getString("time"));
    }

    @Test
    public void groupVisitorReadsServerHistory() throws Exception {
        // DAVE is not a member of group1: submit state 0, isVisitor true, and the list comes from
        // the backend's group history.
        String pk = open(DAVE, "group1", true);
        assertEquals(0, last(pk, "setGroupSubmitState").getInt("state"));
        assertTrue(ask(pk, false));
        JSONArray items = list(pk);
        assertEquals(3, items.size());
        assertEquals("Alice", items.getJSONObject(0).getJSONObject("user").getString("nickname"));
        assertEquals("Welcome!", content(items, 0, 0));
        // The second backend message carries a face, whose index is read from its second text
        // segment.
        assertEquals(1, items.getJSONObject(1).getJSONArray("texts").getJSONObject(1).getIntValue("index"));
        assertEquals("Hello", content(items, 2, 0));
        int lists = actions(pk, "updateList").size();
        // For this chat loadMore only closes the loading indicator; no new list is emitted.
        chat.loadMore(pk);
        assertEquals(1, actions(pk, "closeLoading").size());
        assertEquals(lists, actions(pk, "updateList").size());
        // A new message added on the backend after the chat opened, to be picked up by later
        // update calls.
        js.server.addGroupMessage("group1", BOB, "Bring water");
        chat.update(pk); // the first update only counts
        for (int i = 0; i < 2; i++) { // the second update finds nothing new
            int n = actions(pk, "updateList").size();
            chat.update(pk);
            // Each update here does emit a list, awaited because it arrives asynchronously. Both
            // lists hold the new message once, after the earlier three.
            JsSide.await(() -> actions(pk, "updateList").size() > n);
            assertEquals("[Welcome!, Hi all, Hello, Bring water]", texts(list(pk)));
        }
    }

    /**
     * Joins the first segment's content of each item into List.toString form, e.g. "[Welcome!, Hi
     * all, Hello, Bring water]".
     */
    static String texts(JSONArray items) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(content(items, i, 0));
        }
        return out.toString();
    }

    @Test
    public void groupPermissionStates() throws Exception {
        String pk = open(DAVE, "group2", true);
        // DAVE in group2 gets state 1 and closeLoading without any list, so no messages are
        // loaded.
        assertEquals(1, last(pk, "setGroupSubmitState").getInt("state"));
        assertNotNull(last(pk, "closeLoading"));
        assertNull(last(pk, "updateList"));
        chat.stop(pk);
        String pk1 = open(DAVE, "group1", true);
        // Dismissing group1 on the backend is noticed only through update calls; state -1 is
        // awaited, then the alert must be confirmed and back is emitted.
        js.server.dismissGroup("group1");
        chat.update(pk1);
        chat.update(pk1);
        JsSide.await(() -> last(pk1, "setGroupSubmitState").getInt("state") == -1);
        clickOk();
        assertNotNull(last(pk1, "back"));
    }

    @Test
    public void sendImageAndThankSticker() throws Exception {
        String pk = open(BOB, "group1", true);
        // Waits for the lucky_money_action event before sending, so the red-packet data used by
        // showThankView has arrived.
        JsSide.await(() -> js.lastEvent("lucky_money_action") != null);
        chat.sendImageMessage(pk, "file:///sdcard/cat.jpg");
        assertEquals("I:/sdcard/cat.jpg", sent(Group, "group1"));
        JSONArray items = list(pk);
        assertEquals(12, items.getJSONObject(items.size() - 1).getIntValue("type"));
        assertEquals("file:///sdcard/cat.jpg", items.getJSONObject(items.size() - 1).getString("imageUrl"));
        chat.showThankView(pk);
        Dialog d = ShadowDialog.getLatestDialog();
        // Clicks on the dialog are made only after its window is attached.
        JsSide.await(() -> d.getWindow().getDecorView().isAttachedToWindow()); // as a user, click once it is on screen
        assertEquals("你领取了Alice的红包\n表示一下感谢吧！", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        // Pressing like sends an image message whose file must exist and be non-empty;
        // substring(2) strips the "I:" prefix. The dialog is dismissed by the click.
        d.findViewById(R.id.image_like).performClick();
        String s = sent(Group, "group1");
        assertTrue(s, s.endsWith("thank_icon_temp5.jpg"));
        assertTrue(new File(s.substring(2)).length() > 0);
        assertFalse(d.isShowing());
        idle();
    }

    @Test
    public void voiceRecordAndSend() throws Exception {
        String pk = friendChat();
        // Sending right after listening starts is rejected with a too-short toast, and history
        // still holds only the seeded message.
        chat.soundListen();
        chat.sendSoundMessage(pk);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(1, history(C2C, BOB).size());
        chat.soundListen();
        long t = System.currentTimeMillis();
        // After at least one second of recording the send goes through. The duration is a single
        // digit from 1 to 9 and matches the list item's soundTime.
        JsSide.await(() -> System.currentTimeMillis() >= t + 1000);
        chat.sendSoundMessage(pk);
        String s = sent(C2C, BOB);
        assertTrue(s, s.matches("S:[1-9]"));
        JSONArray items = list(pk);
        assertEquals(13, items.getJSONObject(1).getIntValue("type"));
        assertEquals(s.substring(2), items.getJSONObject(1).getString("soundTime"));
    }

    @Test
    public void openSoundDownloadsToCacheAndPlays() throws Exception {
        // Every data source reports a 1000 ms duration with no preparation delay, so Robolectric's
        // MediaPlayer can prepare and play the downloaded file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A three-byte temp file serves as the sound element's path, with a declared duration of 3
        // seconds.
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        TIMServer.makeFriends(ALICE, BOB);
        TIMMessage m = new TIMMessage();
        TIMSoundElem e = new TIMSoundElem();
        e.setPath(voice.getPath());
        e.setDuration(3);
        m.addElement(e);
        TIMServer.sendMessage(BOB, C2C, ALICE, m);
        String pk = open(ALICE, BOB, false);
        assertEquals(3, list(pk).getJSONObject(0).getIntValue("soundTime"));
        MediaPlayer player = MediaUtil.getInstance().getPlayer();
        chat.openSound(pk, 0);
        idle();
        assertTrue(player.isPlaying());
        // The played sound is copied into the cache directory under a 32-hex-character name with
        // the same bytes, and it is the only file there matching that pattern.
        File[] cached = MainApplication.getContext().getCacheDir().listFiles((dir, name) -> name.matches("[0-9a-fA-F]{32}"));
        assertEquals(1, cached.length);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(cached[0].toPath()));
        MediaUtil.getInstance().stop();
        // With the source file deleted, a second openSound must still play, so playback has to
        // come from the cached copy.
        assertTrue(voice.delete());
        chat.openSound(pk, 0);
        idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void customMessageTypesMapToRNTypes() throws Exception {
        js.login(ALICE, "123456");
        String tpl = "{\"type\":%d,\"userinfo\":{\"id\":\"3\",\"nickname\":\"Carol\"},\"username\":\"Carol\",\"sendid\":\"3\","
                + "\"receiveid\":\"2\",\"send\":{\"nickname\":\"Carol\"},\"receive\":{\"nickname\":\"Bob\"},\"photo_url\":\"p.jpg\"}";
        // The -1 entry sends empty data. Eighteen messages are sent while seventeen list types are
        // expected, so one input produces no list item.
        int[] types = {0, 1, 2, 11, 12, 7, 13, 14, 15, 3, 4, 5, 6, 8, 9, 10, 99, -1};
        for (int type : types) {
            TIMMessage m = new TIMMessage();
            TIMCustomElem e = new TIMCustomElem();
            e.setData((type < 0 ? "" : String.format(tpl, type)).getBytes("UTF-8"));
            m.addElement(e);
            TIMServer.sendMessage(CAROL, Group, "group1", m);
        }
        String pk = open(ALICE, "group1", true);
        List<Integer> rn = new ArrayList<>();
        for (Object o : list(pk)) {
            rn.add(((com.alibaba.fastjson.JSONObject) o).getIntValue("type"));
        }
        // The expected RN types, in list order, for the custom-message types sent above.
        assertEquals("[2, 3, 4, 5, 6, 7, 8, 9, 10, 14, 15, 16, 17, 19, 20, 18, 11]", rn.toString());
    }

    @Test
    public void keyStackSendsOnlyTopKeyEvents() throws Exception {
        TIMServer.makeFriends(ALICE, BOB);
        TIMServer.makeFriends(ALICE, CAROL);
        // b is opened last, so it sits above a.
        String a = open(ALICE, BOB, false), b = open(ALICE, CAROL, false);
        int n = actions(a, "updateList").size();
        TIMServer.sendMessage(BOB, C2C, ALICE, text("to a"));
        TIMServer.sendMessage(CAROL, C2C, ALICE, text("to b"));
        idle();
        // While b is on top, a message for a emits no updateList for a, and b's list gets its own
        // message.
        assertEquals(n, actions(a, "updateList").size());
        assertEquals(1, list(b).size());
        // Stopping the lower key a leaves b on top and still receiving.
        chat.stop(a);
        TIMServer.sendMessage(CAROL, C2C, ALICE, text("again"));
        idle();
        assertEquals(2, list(b).size());
        chat.stop(b);
    }

    @Test
    public void errorPaths() throws Exception {
        // start is used instead of open because these chats may never emit a list or closeLoading,
        // and open would wait for one. An unknown peer yields some toast; its text isn't fixed
        // here.
        start(ALICE, "13800000009", false);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        String pk = start(ALICE, "nogroup", true);
        // A group the server can't read shows its own toast, asynchronously, and never sets a
        // submit state.
        JsSide.await(() -> "无法读取群信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(last(pk, "setGroupSubmitState"));
    }
}
