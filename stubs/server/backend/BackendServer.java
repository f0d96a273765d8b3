// A stand-in for the app's REST backend (not the real service): in-memory state on the JDK's HTTP server.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers every endpoint of RequestController on 127.0.0.1 and a free port. The state is JSON:
 * "users" (id, mobile, password, nickname, avatar, token, sig), "groups" by id (name, owner,
 * members, applicants, grade, created_at, disparity, dismissed, timing {amount, balance, interval
 * in minutes}, messages), "packets" by id (kind happy / sincerely / private / photo, group or none
 * for one-to-one, sender, amounts left, question, answer, expired) and "products". Users are named
 * by id or mobile (the IM identifier). A refusal is an HTTP error status with a message.
 */
public class BackendServer {
    private static final Pattern PACKET = Pattern.compile("api/(redpackets|singlechat)/(happy|sincerely|private|photo)-(testing|receive)");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final long DAY = 24 * 3600 * 1000L;

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final String seedJson;
    private JSONObject db;
    private final HttpServer http;

    private BackendServer(String seedJson) throws IOException {
        this.seedJson = seedJson;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Puts the state back to the seed data. */
    public synchronized void reset() {
        db = JSON.parseObject(seedJson);
        for (String id : obj(db, "groups").keySet()) {
            JSONObject g = group(id);
            g.putIfAbsent("created_at", format.format(new Date()));
            JSONArray messages = arr(g, "messages");
            for (int i = 0; i < messages.size(); i++) {
                messages.getJSONObject(i).putIfAbsent("MsgSeq", i + 1);
            }
        }
    }

    /**
     * Starts with the seed data of the test resource /backend.json and points UrlConstant's server
     * and picture host here. UrlConstant reads its server once, so this must run before the app's
     * classes load.
     */
    public static BackendServer startForApp() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
            BackendServer server = new BackendServer(new String(in.readAllBytes(), UTF_8));
            System.setProperty("youqu.server", server.url());
            System.setProperty("youqu.pichost", server.url() + "pictures/");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void dismissGroup(String groupId) {
        group(groupId).put("dismissed", true);
    }

    /** Places a text message from a user (IM identifier) at the end of a group's history. */
    public synchronized void addGroupMessage(String groupId, String from, String text) {
        JSONArray messages = arr(group(groupId), "messages");
        JSONObject body = new JSONObject().fluentPut("MsgType", "TIMTextElem").fluentPut("MsgContent", new JSONObject().fluentPut("Text", text));
        messages.add(new JSONObject().fluentPut("From_Account", from).fluentPut("MsgSeq", messages.size() + 1)
                .fluentPut("MsgTimeStamp", System.currentTimeMillis() / 1000).fluentPut("MsgBody", new JSONArray().fluentAdd(body)));
    }

    public synchronized void expirePacket(String packetId) {
        obj(db, "packets").getJSONObject(packetId).put("expired", true);
    }

    /** A copy of the whole state, for assertions. */
    public synchronized JSONObject snapshot() {
        return JSON.parseObject(db.toJSONString());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, String> files = new HashMap<>();
            readParams(ex, params, files);
            body = route(ex.getRequestURI().getPath().substring(1), ex, params, files);
        } catch (RuntimeException e) {
            code = e instanceof Fail ? ((Fail) e).code : 500;
            body = new JSONObject().fluentPut("status_code", code).fluentPut("message", e.getMessage());
        }
        byte[] bytes = JSON.toJSONString(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String path, HttpExchange ex, Map<String, String> p, Map<String, String> files) {
        if (path.equals("api/user/login")) {
            for (JSONObject u : arr(db, "users").toJavaList(JSONObject.class)) {
                if (p.get("mobile") != null && p.get("mobile").equals(u.getString("mobile")) && p.get("password").equals(u.getString("password"))) {
                    return answer(new JSONObject().fluentPut("token", u.get("token")).fluentPut("sig", u.get("sig")), publicUser(u), null);
                }
            }
            throw new Fail(401, "手机号或密码错误");
        }
        if (path.startsWith("pictures/")) {
            throw new Fail(404, "图片不存在");
        }
        JSONObject me = caller(ex, p);
        String uid = me.getString("id");
        Matcher m = PACKET.matcher(path);
        if (m.matches()) {
            return packet(m.group(1).equals("redpackets"), m.group(2), m.group(3).equals("receive"), uid, p, files);
        }
        if (path.startsWith("api/user/follow/")) {
            return follow(uid, path.substring("api/user/follow/".length()), p.get("happypackets_id"));
        }
        switch (path) {
            case "api/user/info":
                return answer(new JSONObject().fluentPut("sig", me.get("sig")), publicUser(me), null);
            case "api/user/is_online":
                obj(db, "online").put(uid, p.get("is_online"));
                return answer(meta(1), null, null);
            case "api/diamonds":
                return answer(meta(1), arr(db, "products"), null);
            case "api/payment/recharge":
                return recharge(uid, p.get("product_id"), p.get("payment"));
            case "api/redpackets/timing-receive":
                return timing(uid, group(p.get("groupid")), "1".equals(p.get("selfalling")));
            default:
                if (!path.startsWith("api/group/")) {
                    throw new Fail(404, "接口不存在");
                }
        }
        JSONObject g = group(p.get("groupid"));
        JSONArray members = arr(g, "members"), applicants = arr(g, "applicants");
        switch (path) {
            case "api/group/group-apply-testing":
                return answer(meta(dismissed(g) ? 207 : members.contains(uid) ? 205 : applicants.contains(uid) ? 204 : 1), null, null);
            case "api/group/group-info":
                return answer(meta(1).fluentPut("disparity", g.getIntValue("disparity")),
                        pick(g, "name", "owner", "grade", "created_at").fluentPut("id", p.get("groupid")), null);
            case "api/group/group-msg":
                long seq = Long.parseLong(p.getOrDefault("ReqMsgSeq", "0"));
                JSONArray messages = arr(g, "messages"), page = new JSONArray();
                for (int i = messages.size() - 1; i >= 0 && page.size() < 20; i--) {
                    if (seq == 0 || messages.getJSONObject(i).getLongValue("MsgSeq") <= seq) {
                        page.add(messages.get(i));
                    }
                }
                return answer(meta(1).fluentPut("RspMsgList", page.toJSONString()), null, null);
            case "api/group/group-apply":
                open(g);
                if (members.contains(uid)) {
                    throw new Fail(409, "您已经是群成员了");
                }
                if (!applicants.contains(uid)) {
                    applicants.add(uid);
                }
                return answer(meta(204), null, "申请已提交");
            case "api/group/group-agree":
                if (!uid.equals(g.getString("owner"))) {
                    throw new Fail(403, "只有群主可以同意入群");
                }
                return join(g, user(p.get("im_userid")).getString("id"));
            case "api/group/group-member-pull":
                return join(g, uid);
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private Object join(JSONObject g, String uid) {
        open(g);
        JSONArray members = arr(g, "members");
        if (!members.contains(uid)) {
            members.add(uid);
        }
        arr(g, "applicants").remove(uid);
        return answer(meta(205), null, "已加入群");
    }

    /** The state of a red packet for the caller, as its check answers it; a receive takes one share. */
    private Object packet(boolean inGroup, String kind, boolean receive, String uid, Map<String, String> p, Map<String, String> files) {
        String id = p.get((inGroup ? "users_" : "") + (inGroup && kind.equals("happy") ? "red" : kind) + "packets_id");
        // One-to-one true and privacy packets share one check URL; is_private tells their receives apart.
        String kinds = inGroup || !kind.equals("private") ? kind
                : !receive ? "private sincerely" : "1".equals(p.get("is_private")) ? "private" : "sincerely";
        JSONObject pk = id == null ? null : obj(db, "packets").getJSONObject(id);
        if (pk == null || !Arrays.asList(kinds.split(" ")).contains(pk.getString("kind")) || inGroup != pk.containsKey("group")
                || inGroup && receive && !pk.getString("group").equals(p.get("groupid"))) {
            throw new Fail(404, "红包不存在");
        }
        JSONObject received = obj(pk, "received");
        JSONArray left = arr(pk, "amounts");
        boolean expired = pk.getBooleanValue("expired");
        int state = 1;
        String msg = null;
        if (inGroup) {
            if (!arr(group(pk.getString("group")), "members").contains(uid)) {
                state = 401; msg = "你不是该群成员";
            } else if (expired) {
                state = 403; msg = "红包已过期";
            } else if (received.containsKey(uid) || left.isEmpty()) {
                state = 402; msg = left.isEmpty() ? "红包已被抢完" : "你已领取过该红包";
            }
        } else if (received.containsKey(uid)) {
            state = 2; msg = "你已领取过该红包";
        } else if (expired) {
            state = 4; msg = "红包已过期";
        } else if (uid.equals(pk.getString("sender")) || left.isEmpty()) {
            state = 3; msg = left.isEmpty() ? "红包已被领取" : "等待对方领取";
        }
        if (!receive) {
            return answer(meta(state).fluentPut("amount", received.get(uid)), null, msg);
        }
        if (state != 1) {
            throw new Fail(403, msg);
        }
        String answer = p.get("answer"), right = pk.getString("answer");
        if (kind.equals("sincerely") || kind.equals("private")) {
            if (answer == null || answer.trim().isEmpty() || right != null && !right.equals(answer.trim())) {
                throw new Fail(400, "答案不正确");
            }
            obj(pk, "answers").put(uid, answer);
        }
        if (kind.equals("photo")) {
            if (!files.containsKey("photo_url")) {
                throw new Fail(400, "请上传照片");
            }
            obj(pk, "photos").put(uid, files.get("photo_url"));
        }
        int amount = ((Number) left.remove(0)).intValue();
        received.put(uid, amount);
        return answer(meta(1).fluentPut("amount", amount), null, "领取成功");
    }

    /** The group's timing packet: a check, the owner's summary, or a member's receive. */
    private Object timing(String uid, JSONObject g, boolean check) {
        JSONObject owner = user(g.getString("owner")), t = obj(g, "timing"), due = obj(t, "due");
        JSONArray receipts = arr(t, "receipts");
        boolean isOwner = uid.equals(owner.getString("id"));
        long now = System.currentTimeMillis();
        int state = 200;
        String msg = null, next = null;
        if (dismissed(g)) {
            state = 405; msg = "群已解散";
        } else if (!isOwner && !arr(g, "members").contains(uid)) {
            state = 401; msg = "你还不是群成员";
        } else if (!isOwner && t.getIntValue("balance") < t.getIntValue("amount")) {
            state = 403; msg = "群主的定时红包已领完";
        } else if (!isOwner && due.getLongValue(uid) > now) {
            state = 409; msg = "还没到领取时间"; next = format.format(new Date(due.getLongValue(uid)));
        }
        if (check) {
            return answer(meta(state).fluentPut("receive_time", next), publicUser(owner), msg);
        }
        if (state != 200) {
            throw new Fail(state, msg);
        }
        if (isOwner) {
            int total = 0;
            for (int i = 0; i < receipts.size(); i++) {
                total += receipts.getJSONObject(i).getIntValue("amount");
            }
            return answer(meta(200).fluentPut("consumption", t.getIntValue("balance")).fluentPut("total_amount", total)
                    .fluentPut("number", receipts.size()), publicUser(owner), null);
        }
        int amount = t.getIntValue("amount");
        t.put("balance", t.getIntValue("balance") - amount);
        receipts.add(new JSONObject().fluentPut("user", uid).fluentPut("amount", amount).fluentPut("time", format.format(new Date(now))));
        due.put(uid, now + t.getLongValue("interval") * 60000);
        return answer(meta(200).fluentPut("amount", amount), publicUser(owner), "领取成功");
    }

    private Object follow(String uid, String target, String packetId) {
        JSONArray follows = arr(obj(db, "follows"), uid);
        String tid = user(target).getString("id");
        if (!follows.contains(tid)) {
            follows.add(tid);
        }
        if (packetId != null && !packetId.isEmpty()) {
            JSONObject pk = obj(db, "packets").getJSONObject(packetId);
            if (pk == null) {
                throw new Fail(404, "红包不存在");
            }
            if (!arr(pk, "follows").contains(uid)) {
                arr(pk, "follows").add(uid);
            }
        }
        return answer(meta(1), null, "关注成功");
    }

    /** A Ping++ charge for a known product, with status_code 0 beside it. */
    private Object recharge(String uid, String productId, String channel) {
        for (JSONObject product : arr(db, "products").toJavaList(JSONObject.class)) {
            if (!product.getString("id").equals(productId)) {
                continue;
            }
            JSONArray orders = arr(db, "orders");
            String orderNo = "order" + (orders.size() + 1);
            JSONObject charge = new JSONObject().fluentPut("status_code", 0).fluentPut("id", "ch_" + orderNo)
                    .fluentPut("object", "charge").fluentPut("order_no", orderNo).fluentPut("channel", channel)
                    .fluentPut("amount", new BigDecimal(product.getString("price")).movePointRight(2).intValue())
                    .fluentPut("currency", "cny").fluentPut("subject", product.getString("name")).fluentPut("paid", false);
            orders.add(new JSONObject().fluentPut("user", uid).fluentPut("product_id", productId).fluentPut("charge", charge));
            return charge;
        }
        return new JSONObject().fluentPut("status_code", 1).fluentPut("message", "商品不存在");
    }

    /** The user named by the Authorization header ("Bearer " + token) or the token parameter. */
    private JSONObject caller(HttpExchange ex, Map<String, String> p) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        for (String t : new String[]{token, p.get("token")}) {
            for (JSONObject u : arr(db, "users").toJavaList(JSONObject.class)) {
                if (t != null && t.equals(u.getString("token"))) {
                    return u;
                }
            }
        }
        throw new Fail(401, "请先登录");
    }

    private JSONObject user(String idOrMobile) {
        for (JSONObject u : arr(db, "users").toJavaList(JSONObject.class)) {
            if (idOrMobile != null && (idOrMobile.equals(u.getString("id")) || idOrMobile.equals(u.getString("mobile")))) {
                return u;
            }
        }
        throw new Fail(404, "用户不存在");
    }

    private JSONObject group(String id) {
        JSONObject g = id == null ? null : obj(db, "groups").getJSONObject(id);
        if (g == null) {
            throw new Fail(404, "群不存在");
        }
        return g;
    }

    /** Set dismissed, or a grade 1 group two days after its creation. */
    private boolean dismissed(JSONObject g) {
        try {
            return g.getBooleanValue("dismissed")
                    || g.getIntValue("grade") == 1 && format.parse(g.getString("created_at")).getTime() + 2 * DAY < System.currentTimeMillis();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private void open(JSONObject g) {
        if (dismissed(g)) {
            throw new Fail(403, "群已解散");
        }
    }

    private static JSONObject publicUser(JSONObject u) {
        return pick(u, "id", "mobile", "nickname", "avatar");
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            out.put(k, src.get(k));
        }
        return out;
    }

    private static JSONObject meta(int state) {
        return new JSONObject().fluentPut("state", state);
    }

    private static JSONObject answer(Object meta, Object data, String message) {
        return new JSONObject().fluentPut("meta", meta).fluentPut("data", data).fluentPut("message", message);
    }

    private static JSONArray arr(JSONObject o, String key) {
        if (!o.containsKey(key)) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }

    private static JSONObject obj(JSONObject o, String key) {
        if (!o.containsKey(key)) {
            o.put(key, new JSONObject());
        }
        return o.getJSONObject(key);
    }

    /** Query, form and multipart fields go to params; a multipart file part gives its field name and file name. */
    private static void readParams(HttpExchange ex, Map<String, String> params, Map<String, String> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = ex.getRequestBody().readAllBytes();
        if (!type.startsWith("multipart/")) {
            form(new String(raw, UTF_8), params);
            return;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(raw, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int cut = part.indexOf("\r\n\r\n");
            String head = cut < 0 ? "" : part.substring(0, cut);
            Matcher name = NAME.matcher(head), file = FILE.matcher(head);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                files.put(name.group(1), file.group(1));
            } else {
                String value = part.substring(cut + 4, Math.max(cut + 4, part.length() - 2));
                params.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private static void form(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
