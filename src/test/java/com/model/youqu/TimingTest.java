/*
 * Tests the timed red packet of a group chat with the helpers inherited from RedPacketChat. Each
 * test opens a chat as one user, waits for the updateTimingMoneyView event and then opens the
 * packet. The member test also checks what the server recorded, the follow-up countdown and a
 * refused second take. The owner and empty-balance tests check the dialog shown. countdownLabels
 * drives TimingMoneyActionController directly for each label format.
 */
package com.model.youqu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableMap;
import com.model.youqu.controllers.TimingMoneyActionController;
import com.model.youqu.dialogs.HostInfoDialog;
import com.model.youqu.dialogs.LuckyMoneyTipDialog;
import com.model.youqu.models.TimingLuckyMoneyInfoObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import example.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimingTest extends RedPacketChat {
    /** The dialog that openTiming shows. */
    Dialog openTiming(Class<? extends Dialog> type) {
        chat.openTiming(pk);
        // Opening may show the dialog later, so this waits for the wanted type; without the wait a
        // dialog from an earlier step could be returned.
        JsSide.await(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void memberTakesTheTimingPacket() throws Exception {
        chat(BOB, "group1");
        ReadableMap ready = await("updateTimingMoneyView");
        assertEquals("开抢啦", ready.getString("text"));
        assertTrue(ready.getBoolean("showAnim"));
        chat.openTiming(pk);
        // Opening the packet first emits hideInputView, before the LuckyOpenActivity screen
        // starts.
        assertNotNull(event("hideInputView"));
        LuckyOpenActivity lucky = started(LuckyOpenActivity.class);
        lucky.findViewById(R.id.text_open).performClick();
        ReadableMap result = deliver(lucky);
        assertEquals("timingMoneyList", result.getString("action"));
        assertEquals("group1", JSON.parseObject(result.getString("obj")).getString("groupId"));
        // Bob's take leaves the group's balance at 45 and adds a receipt for user 2 to the server
        // snapshot.
        JSONObject timing = server.snapshot().getJSONObject("groups").getJSONObject("group1").getJSONObject("timing");
        assertEquals(45, timing.getIntValue("balance"));
        assertEquals("2", timing.getJSONArray("receipts").getJSONObject(0).getString("user"));

        // The recheck (409) counts down to the next packet, due after the group's 60 minutes.
        String l = await("updateTimingMoneyView").getString("text");
        // Some seconds pass between the server setting the next time and the label being read, so
        // 00:59:xx and 01:00:00 both pass.
        assertTrue(l, l.matches("00:59:\\d\\d|01:00:00"));
        // Once taken, opening the packet shows the tip dialog instead of the open screen.
        assertTrue(text(openTiming(LuckyMoneyTipDialog.class), R.id.text_tip).startsWith("每在线一段时间"));

        // A second receive is refused with an HTTP error: the screen stays and shows it.
        LuckyOpenActivity again = Robolectric.buildActivity(LuckyOpenActivity.class, request).setup().get();
        // Built from the same start intent, so the second screen targets the same packet.
        again.findViewById(R.id.text_open).performClick();
        awaitToast("409");
        assertFalse(again.isFinishing());
    }

    @Test
    public void ownerSeesTheSummary() throws Exception {
        chat(ALICE, "group1");
        // The owner's label stays at 00:00 rather than counting down.
        assertEquals("00:00", await("updateTimingMoneyView").getString("text"));
        Dialog host = openTiming(HostInfoDialog.class);
        assertEquals("50", text(host, R.id.text_number));
        assertEquals("Alice共发出", text(host, R.id.text_content));
        assertEquals("共发出红包0个", text(host, R.id.text_tip));
        assertEquals("升级为泳池派对房还差200钻哦~", text(host, R.id.text_tip2));
        assertEquals("升级群红包", text(host, R.id.text_ok));
    }

    @Test
    public void emptyBalanceShowsTheServerTip() throws Exception {
        chat(CAROL, "group2");
        assertEquals("00:00", await("updateTimingMoneyView").getString("text"));
        assertEquals("群主的定时红包已领完", text(openTiming(LuckyMoneyTipDialog.class), R.id.text_tip));
    }

    /** Countdown labels: whole days, then HH:MM:SS, then the ready label once the time has come. */
    @Test
    public void countdownLabels() {
        String[] labels = new String[3];
        // 25 h gives whole days, so the label is 1天; 3725 s is 1 h 2 min 5 s, so 01:02:05; 2 s is
        // still counting when read.
        long[] ahead = {25 * 3600_000L, 3725_000L, 2000L};
        TimingLuckyMoneyInfoObject last = null;
        TimingMoneyActionController controller = null;
        for (int i = 0; i < 3; i++) {
            if (controller != null) {
                // Closes the previous round's controller so its timer emits nothing into the next
                // round.
                controller.close();
            }
            last = new TimingLuckyMoneyInfoObject();
            // The format drops milliseconds, so +999 keeps the target from landing early: at
            // 10:00:00.600, 3725 s ahead plus 999 ms formats to 11:02:06, 5.4 s later, which reads
            // 01:02:05 or 01:02:04.
            last.setGetTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + ahead[i] + 999)));
            // Clears earlier events so await returns this controller's first label.
            js.events.clear();
            controller = new TimingMoneyActionController(js.context, last, "pk");
            controller.start();
            labels[i] = await("updateTimingMoneyView").getString("text");
        }
        assertEquals("1天", labels[0]);
        assertTrue(labels[1].matches("01:02:0[45]"));
        // Three seconds passes the last target, which is at most 2.999 s away, so the controller
        // emits the ready label with animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ReadableMap ready = event("updateTimingMoneyView");
        assertEquals("开抢啦", ready.getString("text"));
        assertTrue(ready.getBoolean("showAnim"));
        // The controller marks the info object it was given as taken.
        assertTrue(last.getIsGet());
    }
}
