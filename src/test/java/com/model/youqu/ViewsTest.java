/*
 * Exercises native views and helpers through the React view managers, namely ChatImageView,
 * TimingLuckyMoneyView and TabIndicator, plus the channel and media helpers. view() creates a view
 * through the named manager, applies props, attaches it to the activity and idles the main looper,
 * so updates posted during creation have run before asserting. timing() builds a
 * TimingLuckyMoneyView whose target time is a given offset from now. Most tests read their results
 * from TextViews or from the latest dialog.
 */
package com.model.youqu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.model.youqu.constants.UrlConstant;
import com.model.youqu.dialogs.HostInfoDialog;
import com.model.youqu.utils.MediaUtil;
import com.model.youqu.utils.ParamUtil;
import com.model.youqu.views.ChatImageView;
import com.model.youqu.views.TabIndicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import example.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    JsSide js;

    @Before
    public void setUp() {
        js = new JsSide();
    }

    static WritableNativeMap props(String json) {
        // Single quotes become double quotes, so props can be written inline in Java strings;
        // values therefore cannot contain a quote.
        return JsSide.toMap(JSON.parseObject(json.replace('\'', '"')));
    }

    View view(String name, String props) {
        ViewManager<View> manager = js.context.getViewManager(name);
        View view = manager.createView(new ThemedReactContext(js.context, js.activity));
        manager.updateProperties(view, props(props));
        // -2 is WRAP_CONTENT; attaching matters because the timing view's countdown runs only
        // while attached.
        js.activity.addContentView(view, new ViewGroup.LayoutParams(-2, -2));
        idle();
        return view;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void chatImageViewTakesItsParams() {
        String url = UrlConstant.getPicHost() + "chat/1.jpg";
        ChatImageView image = (ChatImageView) view("ChatImageView",
                "{'params':{'imageUrl':'" + url + "','blurRadius':5,'cornerRadius':8,'targetWidth':100,'targetHeight':80}}");
        assertEquals(8f, image.getHierarchy().getRoundingParams().getCornersRadii()[0], 0);
        String request = image.getController().toString();
        // The controller's text shows the URL, the 100x80 resize and the blur postprocessor, so
        // every param reached the image request.
        assertTrue(request, request.contains(url) && request.contains("100x80") && request.contains("IterativeBoxBlur"));
        js.context.getViewManager("ChatImageView").updateProperties(image, props("{'params':{'cornerRadius':3}}"));
        // The second update with only cornerRadius leaves the rounding at 8.
        assertEquals(8f, image.getHierarchy().getRoundingParams().getCornersRadii()[0], 0);
    }

    ViewGroup timing(boolean owner, boolean isGet, String tip, long inMillis) {
        // The format has no milliseconds, so the target falls up to a second before now plus
        // inMillis.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + inMillis));
        return (ViewGroup) view("TimingLuckyMoneyView", "{'pk':'group1','moneyInfo':{'groupId':'group1','isGroupOwner':" + owner
                + ",'isGet':" + isGet + ",'tipsMsg':'" + tip + "','getTime':'" + at + "'}}");
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void timingViewCountsDown() {
        String soon = text(timing(false, false, "", 3725_000), R.id.text);
        // 3725000 ms is 1 h 2 min 5 s; the dropped milliseconds can take off one more second, so
        // either 05 or 04 passes.
        assertTrue(soon, soon.matches("01:02:0[45]"));
        View now = timing(false, false, "", 2_000);
        View removed = timing(false, false, "", 2_000);
        ViewGroup parent = (ViewGroup) removed.getParent();
        // Only this view is detached before the 3 s of looper time, so the two views show how
        // detaching affects the countdown.
        parent.removeView(removed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("开抢啦", text(now, R.id.text));
        // A removed view's countdown stops, and runs again from the target time once it is back.
        assertNotEquals("开抢啦", text(removed, R.id.text));
        parent.addView(removed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("开抢啦", text(removed, R.id.text));
        // 2 days plus 1 h shows whole days only.
        assertEquals("2天", text(timing(false, false, "", 2 * 86400_000L + 3600_000), R.id.text));
        // An isGet packet shows the ready label at once, though a minute is left.
        assertEquals("开抢啦", text(timing(false, true, "", 60_000), R.id.text));
        // The owner's view shows 00:00 whatever the time left.
        assertEquals("00:00", text(timing(true, false, "", 60_000), R.id.text));
    }

    @Test
    public void timingViewTapOpensByRole() throws Exception {
        // A non-empty tipsMsg is shown in the tip dialog, and the tap emits a hideInputView
        // chat_action.
        tap(timing(false, false, "群已解散", 60_000).getChildAt(0));
        assertEquals("群已解散", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_tip));
        assertEquals("hideInputView", js.lastEvent("chat_action").getString("action"));
        tap(timing(false, false, "", 60_000).getChildAt(0));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_tip).startsWith("每在线一段时间"));
        // A taken packet starts an activity for result with request code 169 instead of a dialog.
        tap(timing(false, true, "", 60_000).getChildAt(0));
        assertEquals(169, shadowOf(js.activity).getNextStartedActivityForResult().requestCode);
        js.login("13800000001", "123456");
        tap(timing(true, false, "", 60_000).getChildAt(0));
        // The host dialog appears later, after login, so the test waits for it.
        JsSide.await(() -> ShadowDialog.getLatestDialog() instanceof HostInfoDialog);
    }

    @Test
    public void tabIndicatorSelectsTheTappedTab() {
        TabIndicator tabs = new TabIndicator(js.activity);
        js.activity.setContentView(tabs);
        tabs.setListTabLabel(new ArrayList<>(Arrays.asList("Chats", "Friends", "Groups")));
        List<TextView> items = tabs.getListTab();
        assertTrue(items.get(0).isSelected());
        // With no listener set yet, tapping tab 2 leaves the position at 0.
        tap((View) items.get(2).getParent());
        assertEquals(0, tabs.getCurrentPosition());
        int[] selected = {-1};
        tabs.setOnTopIndicatorListener(p -> selected[0] = p);
        // Once a listener is set, the tap reports 2, moves the position and moves the selected
        // state from tab 0 to tab 2.
        tap((View) items.get(2).getParent());
        assertEquals(Arrays.asList(2, 2, false, true), Arrays.asList(selected[0], tabs.getCurrentPosition(),
                items.get(0).isSelected(), items.get(2).isSelected()));
    }

    @Test
    public void helpersReadTheChannelAndPlaySound() throws Exception {
        assertEquals("official", ParamUtil.getChannel(js.activity));
        // Every source reports a 1000 ms duration with no preparation delay, so playback completes
        // after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File sound = File.createTempFile("voice", ".amr");
        MediaUtil media = MediaUtil.getInstance();
        int[] stops = {0};
        media.setEventListener(() -> stops[0]++);
        assertTrue(media.play(sound.getPath()));
        idle();
        assertTrue(media.getPlayer().isPlaying());
        media.stop();
        assertTrue(media.play(sound.getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The arguments run left to right, so the count reads 2 (one stop, one completion) and
        // playback has ended before the missing path is tried, which returns false.
        assertEquals(Arrays.asList(2, false, false), Arrays.asList(stops[0], media.getPlayer().isPlaying(), media.play(sound.getPath() + "x")));
    }
}
