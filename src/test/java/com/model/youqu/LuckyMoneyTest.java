/*
 * Drives the red packet flows of the chat module end to end under Robolectric. RedPacketChat's
 * chat() seeds Alice's custom messages and opens the room as a given user. open(), openLuckyMoney,
 * openPrivacyAnswer and openPhoto then play the screens, and each test reads the events sent to
 * JS, started intents, dialogs and the backend snapshot. packets() builds the four kinds (types 3
 * to 6) so that they sit at chat items 0 to 3. A second open after js.events.clear() checks that
 * an already received packet goes straight to its list.
 */
package com.model.youqu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableMap;

import example.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LuckyMoneyTest extends RedPacketChat {
    /**
     * Alternating id key and id for each packet kind: item i uses key GROUP[2*i] and id
     * GROUP[2*i+1], so item 1 carries users_redpackets_id 102.
     */
    static final String[] GROUP = {"users_redpackets_id", "101", "users_redpackets_id", "102", "users_redpackets_id", "103", "users_redpackets_id", "104"};
    /**
     * Single chat ids, where the key differs by kind: item 0 is read back through happypackets_id
     * and item 3 through photopackets_id.
     */
    static final String[] SINGLE = {"happypackets_id", "201", "privatepackets_id", "202", "privatepackets_id", "203", "photopackets_id", "204"};
    /**
     * Answer typed for item i: items 0 and 3 get an empty answer, and the backend stores Flying
     * for item 1 and Tom for item 2 as the receiver's answers.
     */
    static final String[] ANSWERS = {"", "Flying", "Tom", ""};

    /** Alice's packets of the four kinds (custom types 3 to 6) with these id keys and ids. */
    static String[] packets(String... ids) {
        // Always builds four packets, so ids needs at least eight entries (two per packet) or
        // index 2*i+1 runs past its end.
        String[] data = new String[4];
        for (int i = 0; i < 4; i++) {
            // Type is i + 3, so index 0 is type 3 and index 3 is type 6. Every packet shares the
            // same blessing, problem and requirement and has user(1) as sender.
            data[i] = "{\"type\":" + (i + 3) + ",\"blessing\":\"Luck\",\"problem\":\"Q\",\"requirement\":\"Smile\",\""
                    + ids[2 * i] + "\":\"" + ids[2 * i + 1] + "\",\"sender\":" + user(1) + "}";
        }
        return data;
    }

    /**
     * The event's obj field carries JSON as a string, so it is parsed before moneyInfo is taken
     * out.
     */
    static JSONObject obj(ReadableMap event) {
        return JSON.parseObject(event.getString("obj")).getJSONObject("moneyInfo");
    }

    /**
     * Amount the backend recorded under user id 2 (Bob in user()) in the packet's received map;
     * fastjson's getIntValue gives 0 if that key is absent.
     */
    static int received(JSONObject db, String packet) {
        return db.getJSONObject("packets").getJSONObject(packet).getJSONObject("received").getIntValue("2");
    }

    @Test
    public void groupPacketsOpenToTheirList() throws Exception {
        // Bob opens group1, which holds the four group packets Alice sent.
        chat(BOB, "group1", packets(GROUP));
        for (int i = 0; i < 4; i++) {
            // open() runs the whole LuckyOpenActivity round trip and returns the first event
            // posted to JS after the result is delivered.
            ReadableMap result = open(i, ANSWERS[i]);
            assertEquals("openGroupLuckyMoneyList", result.getString("action"));
            assertEquals(GROUP[2 * i + 1], obj(result).getString("users_redpackets_id"));
            // A group result points to the packet's list and carries no amount at this step.
            assertFalse(result.hasKey("amount"));
        }
        JSONObject db = server.snapshot();
        // Bob's amounts as the test backend hands them out, in item order for packets 101 to 104.
        assertArrayEquals(new int[]{3, 5, 8, 4}, new int[]{received(db, "101"), received(db, "102"), received(db, "103"), received(db, "104")});
        assertEquals("Flying", db.getJSONObject("packets").getJSONObject("102").getJSONObject("answers").getString("2"));

        // Clearing the events makes the await below see only the event from the reopen.
        js.events.clear();
        chat.openLuckyMoney(pk, 0);
        assertEquals("101", obj(await("openGroupLuckyMoneyList")).getString("users_redpackets_id"));
        // Reopening a received packet goes straight to its list, so no activity was started for a
        // result.
        assertNull(shadowOf(js.activity).peekNextStartedActivityForResult());
    }

    @Test
    public void singlePacketsOpenWithTheirAmount() throws Exception {
        // Bob opens his chat with Alice, so he is the receiver of every single packet.
        chat(BOB, ALICE, packets(SINGLE));
        // Amount the backend awards for each item, compared with the amount key of that item's
        // result.
        int[] amounts = {6, 7, 9, 5};
        for (int i = 0; i < 4; i++) {
            ReadableMap result = open(i, ANSWERS[i]);
            assertEquals("openSingleLuckyMoneyList", result.getString("action"));
            assertEquals(amounts[i], result.getInt("amount"));
        }
        assertEquals("Tom", server.snapshot().getJSONObject("packets").getJSONObject("203").getJSONObject("answers").getString("2"));

        js.events.clear();
        // Reopening item 0 reports the same amount 6 and id 201 as the first open.
        chat.openLuckyMoney(pk, 0);
        ReadableMap again = await("openSingleLuckyMoneyList");
        assertEquals(6, again.getInt("amount"));
        assertEquals("201", obj(again).getString("happypackets_id"));
    }

    /** An expired group packet (403) shows its tip instead of the open button; an HTTP error and a wrong answer show errors. */
    @Test
    public void groupRefusals() throws Exception {
        // Packet 101 is expired on the backend before the chat loads.
        server.expirePacket("101");
        String[] ids = GROUP.clone();
        // Item 1 gets an id the backend does not know, so opening it ends in a 404 toast.
        ids[3] = "999";
        chat(BOB, "group1", packets(ids));
        chat.openLuckyMoney(pk, 0);
        LuckyOpenActivity lucky = started(LuckyOpenActivity.class);
        assertEquals("红包已过期", text(lucky, R.id.text_tip));
        assertEquals(View.GONE, lucky.findViewById(R.id.text_open).getVisibility());

        chat.openLuckyMoney(pk, 1);
        awaitToast("404");

        chat.openLuckyMoney(pk, 2);
        lucky = started(LuckyOpenActivity.class);
        // Jerry is a wrong answer for item 2: the backend refuses it with 400 and
        // LuckyOpenActivity stays open.
        tap(lucky, "Jerry");
        awaitToast("400");
        assertFalse(lucky.isFinishing());
    }

    /** Single check states for the sender: 3 lists with the server's message, the photo kind lists at once, 4 tips. */
    @Test
    public void singleSenderStates() throws Exception {
        // Alice opens her own packets in her chat with Bob, so every check answers for the sender.
        chat(ALICE, BOB, packets(SINGLE));
        chat.openLuckyMoney(pk, 0);
        // Item 0 is still unclaimed: the sender is sent to the list with the server's waiting
        // message and no amount.
        ReadableMap waiting = await("openSingleLuckyMoneyList");
        assertEquals("等待对方领取", waiting.getString("amountMsg"));
        assertFalse(waiting.hasKey("amount"));

        js.events.clear();
        // Item 3 is the photo kind. It lists at once, so event() is read without waiting, and the
        // event carries no amountMsg.
        chat.openLuckyMoney(pk, 3);
        ReadableMap own = event("openSingleLuckyMoneyList");
        assertEquals("204", obj(own).getString("photopackets_id"));
        assertFalse(own.hasKey("amountMsg"));

        // After 201 expires, the same sender check opens LuckyOpenActivity with the expiry tip
        // instead of the list.
        server.expirePacket("201");
        chat.openLuckyMoney(pk, 0);
        assertEquals("红包已过期", text(started(LuckyOpenActivity.class), R.id.text_tip));
    }

    @Test
    public void privacyAnswerOnlyForSenderAndReceiver() throws Exception {
        // Type 9 packet answered Tom; the two copies differ only in the receive user, Bob for item
        // 0 and Carol for item 1.
        String answered = "{\"type\":9,\"problem\":\"My cat's name?\",\"answer\":\"Tom\",\"send\":" + user(1) + ",\"receive\":";
        chat(BOB, "group1", answered + user(2) + "}", answered + user(3) + "}");
        // Bob received item 0, so the dialog shows the titled heading and his answer.
        chat.openPrivacyAnswer(pk, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Alice的私密话红包", text(dialog, R.id.text_title));
        assertEquals("Bob的回答:\nTom", text(dialog, R.id.text_answer));

        // Item 1 went to Carol; Bob is neither its sender nor its receiver, so the dialog shows
        // the question without the answer.
        chat.openPrivacyAnswer(pk, 1);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("My cat's name?", text(dialog, R.id.text_question));
        assertFalse(text(dialog, R.id.text_answer).contains("Tom"));
    }

    @Test
    public void photoIsRealOnlyForSenderAndReceiver() throws Exception {
        String[] photos = new String[2];
        for (int i = 0; i < 2; i++) {
            // Type 10 photo packets pointing at the test backend's pictures; receiveid is Bob for
            // item 0 and Carol for item 1.
            photos[i] = new JSONObject().fluentPut("type", 10).fluentPut("photo_url", server.url() + "pictures/p" + i)
                    .fluentPut("sendid", user(1)).fluentPut("receiveid", user(i + 2)).toJSONString();
        }
        chat(BOB, "group1", photos);
        chat.openPhoto(pk, 0);
        // As receiver of item 0, Bob gets canShowReal true in the viewer intent.
        Intent real = shadowOf(js.activity).getNextStartedActivity();
        assertEquals(server.url() + "pictures/p0", real.getStringExtra("photoUrl"));
        assertTrue(real.getBooleanExtra("canShowReal", false));

        chat.openPhoto(pk, 1);
        // Item 1's intent is built into the viewer to check that someone outside the packet sees
        // only the blurred image.
        PhotoLuckyMoneyViewerActivity viewer = Robolectric.buildActivity(PhotoLuckyMoneyViewerActivity.class,
                shadowOf(js.activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.image_blur).getVisibility());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.image).getVisibility());
    }
}
