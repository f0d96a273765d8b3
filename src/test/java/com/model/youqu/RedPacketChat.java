package com.model.youqu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.model.youqu.react_native_modules.AndroidChatManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import example.JsSide;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A chat opened as the JS side opens it, with helpers that play the red packet screens. */
abstract class RedPacketChat {
    static final String ALICE = "13800000001", BOB = "13800000002", CAROL = "13800000003";
    BackendServer server;
    JsSide js;
    AndroidChatManager chat;
    String pk;
    Intent request;

    @Before
    public void setUp() {
        js = new JsSide();
        server = js.server;
        chat = js.module("AndroidChatManager");
    }

    /** Leaves the chat as the JS side does, so its presenter stops listening to the IM. */
    @After
    public void tearDown() {
        if (pk != null) {
            chat.stop(pk);
        }
    }

    /** A user as custom messages carry it: 1 Alice, 2 Bob, 3 Carol. */
    static String user(int id) {
        return "{\"id\":\"" + id + "\",\"mobile\":\"1380000000" + id + "\",\"nickname\":\""
                + new String[]{"", "Alice", "Bob", "Carol"}[id] + "\"}";
    }

    /** Alice sends these custom message data to the room (a group, or Bob), then me logs in and opens the room. */
    void chat(String me, String room, String... data) throws IOException {
        boolean group = room.startsWith("group");
        for (String d : data) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(d.getBytes(StandardCharsets.UTF_8));
            TIMMessage msg = new TIMMessage();
            msg.addElement(elem);
            TIMServer.sendMessage(ALICE, group ? TIMConversationType.Group : TIMConversationType.C2C, group ? room : BOB, msg);
        }
        js.login(me, "123456");
        chat.start(room, group, a -> pk = (String) a[0]);
        chat.load(pk);
        await("updateList");
    }

    /** The params of the last event sent to JS with this action, or null. */
    ReadableMap event(String action) {
        for (int i = js.events.size() - 1; i >= 0; i--) {
            ReadableMap map = (ReadableMap) js.events.get(i)[1];
            if (map != null && action.equals(map.getString("action"))) {
                return map;
            }
        }
        return null;
    }

    ReadableMap await(String action) {
        JsSide.await(() -> event(action) != null);
        return event(action);
    }

    /** The activity that MainActivity started for a result, created from its intent as Android would. */
    <T extends Activity> T started(Class<T> type) {
        JsSide.await(() -> shadowOf(js.activity).peekNextStartedActivityForResult() != null);
        request = shadowOf(js.activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, parcel(request)).setup().get();
    }

    /** The intent as another activity gets it: through a Parcel. */
    static Intent parcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    void awaitToast(String part) {
        JsSide.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
    }

    /** Types the answer and taps open in LuckyOpenActivity; a photo packet gets a picked image. */
    static void tap(LuckyOpenActivity lucky, String answer) throws IOException {
        ((EditText) lucky.findViewById(R.id.edit_answer)).setText(answer);
        lucky.findViewById(R.id.text_open).performClick();
        if (shadowOf(lucky).peekNextStartedActivityForResult() != null) {
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            shadowOf(lucky).receiveResult(shadowOf(lucky).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putExtra("KEY_RESULT", photo.getPath()));
        }
    }

    /** Waits for LuckyOpenActivity to finish, hands its result to MainActivity and returns the first event that follows. */
    ReadableMap deliver(LuckyOpenActivity lucky) {
        JsSide.await(lucky::isFinishing);
        js.events.clear();
        shadowOf(js.activity).receiveResult(request, shadowOf(lucky).getResultCode(), parcel(shadowOf(lucky).getResultIntent()));
        return (ReadableMap) js.events.get(0)[1];
    }

    /** Opens item i of the chat as the JS side does, through LuckyOpenActivity to the result event. */
    ReadableMap open(int i, String answer) throws IOException {
        chat.openLuckyMoney(pk, i);
        LuckyOpenActivity lucky = started(LuckyOpenActivity.class);
        tap(lucky, answer);
        return deliver(lucky);
    }
}
