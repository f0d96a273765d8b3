/*
 * Drives the app in a fixed order: it logs in, then gives the IM a friendship and a C2C text from
 * 13800000002 to the logged-in user, reads the conversation list and unread count, and opens,
 * loads, answers, checks and closes that chat. The chat steps rely on ordering: load reads pk[0]
 * right after start returns, so start must have called its callback by then, and sending waits
 * until load has produced a chat_action event.
 */
package example;

import com.facebook.react.bridge.Callback;
import com.model.youqu.react_native_modules.AndroidChatManager;
import com.model.youqu.react_native_modules.NativeManager;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMServer;
import com.tencent.TIMTextElem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README example: plays the JS side against the app under Robolectric and prints every
 * callback and event. Run: mvn -q test -Dtest=ReadmeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {
    /**
     * Wraps a label in a bridge Callback, so a module method that answers through a JS callback
     * prints its arguments instead.
     */
    static Callback print(String what) {
        return args -> System.out.println(what + " -> " + Arrays.toString(args));
    }

    @Test
    public void run() throws Exception {
        JsSide js = new JsSide();
        // The listener JsSide added keeps recording alongside this one, so lastEvent and events
        // still see every event.
        js.context.addJSEventListener((name, params) -> System.out.println("event " + name + " " + params));
        NativeManager nativeManager = js.module("NativeManager");
        AndroidChatManager chat = js.module("AndroidChatManager");

        js.login("13800000001", "123456");
        System.out.println("logged in to the IM as " + com.tencent.TIMManager.getInstance().getLoginUser());

        TIMServer.makeFriends("13800000001", "13800000002");
        TIMMessage hello = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("Hi Alice, lunch today?");
        hello.addElement(text);
        TIMServer.sendMessage("13800000002", TIMConversationType.C2C, "13800000001", hello);

        nativeManager.getMessageMainData(print("getMessageMainData"));
        nativeManager.getUnMessageCount(print("getUnMessageCount"));

        // A one-element array, because the lambda can only write to an effectively final local; it
        // receives the chat key that later calls take.
        String[] pk = new String[1];
        chat.start("13800000002", false, args -> pk[0] = (String) args[0]);
        chat.load(pk[0]);
        JsSide.await(() -> js.lastEvent("chat_action") != null);
        chat.sendTextMessage(pk[0], "Sure [微笑] at noon");
        // events holds every event since JsSide started, not only this chat's, so this waits for
        // at least three in total.
        JsSide.await(() -> js.events.size() > 2);
        chat.isFriend(pk[0], print("isFriend"));
        chat.stop(pk[0]);

        nativeManager.getMessageMainData(print("getMessageMainData"));
        nativeManager.hideLaunchImage();
    }
}
