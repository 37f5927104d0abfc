/*
 * Runs a WebSocket group-chat server whose JSON text frames are dispatched on their "action" field
 * against shared chat groups, members, messages and users held in the Store. Each connection's
 * attachment holds the last non-empty userId its frames carried, cleared by "offline"; isOnline
 * and broadcast rely on that attachment to find a user's open connections. Every frame is handled
 * while holding the Store's lock, and frames that do not parse as a JSON object are ignored.
 * startAndWait must be called first: it blocks until onStart, or an onError with no connection,
 * releases the latch, and waits at most ten seconds.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static stubserver.Json.i;
import static stubserver.Json.o;
import static stubserver.Json.s;

/**
 * Back-end stand-in for the app's API server (can't be had): the group-chat WebSocket server. Plain
 * JSON frames; a connection is bound to the last {@code userId} its messages named (online binds,
 * offline unbinds); replies and pushes use the shapes of the app's chat models.
 */
final class ChatServer extends WebSocketServer {

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    ChatServer(InetSocketAddress address, Store store) {
        super(address);
        this.store = store;
        setReuseAddr(true);
    }

    /** Starts listening and waits until the port is bound. */
    void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("chat server did not start");
        if (startError != null) throw startError;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject m;
        try {
            m = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        synchronized (store) {
            handle(conn, m);
        }
    }

    private void handle(WebSocket conn, JsonObject m) {
        String uid = s(m, "userId");
        String room = s(m, "roomId");
        switch (s(m, "action")) {
            case "online":
            case "enterSession":
            case "outSession":
                bind(conn, uid);
                break;
            case "offline":
                conn.setAttachment(null);
                break;
            case "groupList": {
                bind(conn, uid);
                List<JsonObject> groups = new ArrayList<>();
                for (JsonObject g : store.chatGroups()) {
                    if (member(s(g, "id"), uid) == null) continue;
                    JsonObject item = Json.pick(g, "id", "title", "image", "notice");
                    List<JsonObject> msgs = messages(s(g, "id"), Long.MAX_VALUE, 1);
                    item.add("lastMsg", msgs.isEmpty()
                            ? o("id", "", "content", "", "createtime", 0, "nickname", "", "type", "0", "imgroup_id", s(g, "id"), "userid", "")
                            : lastMsg(msgs.get(0)));
                    groups.add(item);
                }
                groups.sort(Comparator.comparingLong((JsonObject g) -> g.getAsJsonObject("lastMsg").get("createtime").getAsLong()).reversed());
                send(conn, o("action", "groupList", "list", groups));
                break;
            }
            case "getGroupChatMsgList": {
                long before = m.has("requestTime") && m.get("requestTime").getAsLong() > 0 ? m.get("requestTime").getAsLong() : Long.MAX_VALUE;
                int count = i(m, "count") > 0 ? i(m, "count") : 15;
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject msg : messages(room, before, count)) out.add(messageOut(msg, null));
                send(conn, o("action", "getGroupChatMsgList", "list", out));
                break;
            }
            case "groupUserList": {
                bind(conn, uid);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject mem : store.chatMembers()) {
                    if (!s(mem, "imgroup_id").equals(room)) continue;
                    JsonObject u = store.user(s(mem, "userid"));
                    JsonObject item = Json.pick(mem, "id", "userid", "imgroup_id", "temporary_name", "is_taboo_switch", "is_admin_switch");
                    if (s(mem, "temporary_name").isEmpty()) item.addProperty("temporary_name", s(u, "nickname"));
                    item.addProperty("avatar", s(u, "avatar"));
                    out.add(item);
                }
                send(conn, o("action", "groupUserList", "list", out));
                break;
            }
            case "sendMsg": {
                bind(conn, uid);
                JsonObject mem = member(room, uid);
                // A muted member's message is dropped: not stored, not delivered.
                if (mem == null || i(mem, "is_taboo_switch") == 1) break;
                JsonObject body = m.has("msg") && m.get("msg").isJsonObject() ? m.getAsJsonObject("msg") : new JsonObject();
                String id = store.nextId();
                JsonObject msg = o("id", id, "msgid", "m" + id, "imgroup_id", room, "userid", uid, "type", i(body, "type"),
                        "content", s(body, "content"), "createtime", Store.now());
                store.chatMessages().add(msg);
                if (i(body, "type") == 1) {
                    JsonObject g = Store.find(store.chatGroups(), "id", room);
                    if (g != null) g.addProperty("notice", s(body, "content"));
                }
                broadcast(room, messageOut(msg, "receiveMsg"));
                break;
            }
            case "setTaboo": {
                // userId names the target; the sender is the connection's bound user, who must be an admin.
                Object who = conn.getAttachment();
                JsonObject admin = who == null ? null : member(room, who.toString());
                JsonObject target = member(room, uid);
                int taboo = i(m, "taboo");
                if (admin == null || !"1".equals(s(admin, "is_admin_switch")) || target == null || (taboo != 0 && taboo != 1)) break;
                target.addProperty("is_taboo_switch", taboo);
                broadcast(room, o("action", "setTaboo", "imgroup_id", room, "userid", uid, "taboo", taboo, "is_taboo_switch", taboo));
                break;
            }
            default:
                break;
        }
    }

    /** Whether an open connection is bound to the user (online, and not offline since). */
    boolean isOnline(String uid) {
        for (WebSocket c : getConnections()) {
            if (c.isOpen() && uid.equals(c.getAttachment())) return true;
        }
        return false;
    }

    private void bind(WebSocket conn, String uid) {
        if (!uid.isEmpty()) conn.setAttachment(uid);
    }

    private JsonObject member(String room, String uid) {
        for (JsonObject mem : store.chatMembers()) {
            if (s(mem, "imgroup_id").equals(room) && s(mem, "userid").equals(uid)) return mem;
        }
        return null;
    }

    /** The group's messages older than {@code before}, newest first, at most {@code count}. */
    private List<JsonObject> messages(String room, long before, int count) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject msg : store.chatMessages()) {
            if (s(msg, "imgroup_id").equals(room) && msg.get("createtime").getAsLong() < before) out.add(msg);
        }
        out.sort(Comparator.comparingLong((JsonObject x) -> x.get("createtime").getAsLong())
                .thenComparingLong(x -> Json.toInt(s(x, "id"))).reversed());
        return out.subList(0, Math.min(count, out.size()));
    }

    private JsonObject messageOut(JsonObject msg, String action) {
        JsonObject u = store.user(s(msg, "userid"));
        JsonObject out = msg.deepCopy();
        if (action != null) out.addProperty("action", action);
        out.addProperty("userId", s(msg, "userid"));
        out.addProperty("nickname", s(u, "nickname"));
        out.addProperty("avatar", s(u, "avatar"));
        out.add("time", msg.get("createtime"));
        return out;
    }

    private JsonObject lastMsg(JsonObject msg) {
        JsonObject u = store.user(s(msg, "userid"));
        return o("id", s(msg, "id"), "content", s(msg, "content"), "createtime", msg.get("createtime"), "nickname", s(u, "nickname"),
                "type", s(msg, "type"), "imgroup_id", s(msg, "imgroup_id"), "userid", s(msg, "userid"));
    }

    /** Sends to every open connection bound to a member of the group (the sender included). */
    private void broadcast(String room, JsonObject frame) {
        String text = Json.GSON.toJson(frame);
        for (WebSocket c : getConnections()) {
            Object who = c.getAttachment();
            if (c.isOpen() && who != null && member(room, who.toString()) != null) c.send(text);
        }
    }

    private void send(WebSocket conn, JsonObject frame) {
        if (conn.isOpen()) conn.send(Json.GSON.toJson(frame));
    }
}
