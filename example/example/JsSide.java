package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.model.youqu.MainActivity;
import com.model.youqu.react_native_modules.NativeManager;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;

/**
 * Plays the JS side of the app under Robolectric, for the README example and the tests: it starts
 * the backend replacement (reset to its seed data) with the same users and groups in the IM,
 * launches MainActivity, logs in the way the JS code does and records the events sent to JS.
 */
public class JsSide {
    private static BackendServer running;
    /** The backend replacement, reset to its seed data when this JS side starts. */
    public final BackendServer server;
    public final MainActivity activity;
    public final ReactApplicationContext context;
    /** Every event sent to JS, in order, as {name, params}. */
    public final List<Object[]> events = new ArrayList<>();

    public JsSide() {
        server = backend();
        activity = Robolectric.setupActivity(MainActivity.class);
        context = activity.getReactContext();
        context.addJSEventListener((name, params) -> events.add(new Object[]{name, params}));
    }

    /** The backend replacement, started once and reset to its seed data, with the IM placed to match. */
    private static BackendServer backend() {
        if (running == null) {
            running = BackendServer.startForApp();
        } else {
            running.reset();
        }
        TIMServer.reset();
        JSONObject db = running.snapshot();
        Map<String, String> mobiles = new HashMap<>();
        for (Object o : db.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            mobiles.put(u.getString("id"), u.getString("mobile"));
            TIMServer.addUser(u.getString("mobile"), u.getString("nickname"),
                    running.url() + "pictures/" + u.getString("avatar"), TIMFriendGenderType.Unknown, 0);
        }
        for (Map.Entry<String, Object> e : db.getJSONObject("groups").entrySet()) {
            JSONObject g = (JSONObject) e.getValue();
            List<String> members = new ArrayList<>();
            for (Object id : g.getJSONArray("members")) {
                members.add(mobiles.get(id.toString()));
            }
            TIMServer.createGroup(e.getKey(), g.getString("name"), mobiles.get(g.getString("owner")), members, 500, null);
        }
        return running;
    }

    public <T> T module(String name) {
        @SuppressWarnings("unchecked") T module = (T) context.getNativeModule(name);
        return module;
    }

    /** Logs in as the JS code does: the REST login, then updateToken and updatePersonInfoSuccessWithInfo. */
    public void login(String mobile, String password) throws IOException {
        JSONObject login = call(new Request.Builder().url(server.url() + "api/user/login")
                .post(new FormBody.Builder().add("mobile", mobile).add("password", password).build()));
        String token = login.getJSONObject("meta").getString("token");
        NativeManager nativeManager = module("NativeManager");
        WritableNativeMap tokenInfo = new WritableNativeMap();
        tokenInfo.putString("token", token);
        tokenInfo.putString("account", mobile);
        tokenInfo.putString("password", password);
        nativeManager.updateToken(tokenInfo);
        JSONObject info = call(new Request.Builder().url(server.url() + "api/user/info?token=" + token)
                .header("Authorization", "Bearer " + token));
        nativeManager.updatePersonInfoSuccessWithInfo(toMap(info));
    }

    private static JSONObject call(Request.Builder request) throws IOException {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** A JS object as the bridge hands it to a module. */
    public static WritableNativeMap toMap(JSONObject json) {
        WritableNativeMap map = new WritableNativeMap();
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object v = e.getValue();
            if (v instanceof JSONObject) {
                map.putMap(e.getKey(), toMap((JSONObject) v));
            } else if (v instanceof Number) {
                map.putDouble(e.getKey(), ((Number) v).doubleValue());
            } else if (v instanceof Boolean) {
                map.putBoolean(e.getKey(), (Boolean) v);
            } else if (v == null) {
                map.putNull(e.getKey());
            } else {
                map.putString(e.getKey(), v.toString());
            }
        }
        return map;
    }

    /** The params of the last event of this name, or null. */
    public ReadableMap lastEvent(String name) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0].equals(name)) {
                return (ReadableMap) events.get(i)[1];
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
