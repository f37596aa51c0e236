// Stand-in for the live chat WebSocket server (the code's wss:// host), on the served Java-WebSocket: it relays
// each room's messages to everyone in that room. It listens on 127.0.0.1 at the HTTP port + 1,
// ws://127.0.0.1:<port+1>/?roomid=<room>&uid=<uid> (the app's WebSocketHelper query).
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Chat extends WebSocketServer {
    private static Chat chat;

    private Chat(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
        setDaemon(true);
    }

    static void start(int port) throws InterruptedException {
        chat = new Chat(port);
        chat.start();
    }

    static String url() { return chat == null ? null : "ws://127.0.0.1:" + chat.getPort(); }

    /** How many are in a room now. */
    static int count(String room) {
        int n = 0;
        if (chat != null) for (WebSocket c : chat.getConnections()) if (room.equals(c.getAttachment()) && c.isOpen()) n++;
        return n;
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> q = new HashMap<>();
        int i = resource.indexOf('?');
        if (i < 0) return q;
        for (String kv : resource.substring(i + 1).split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> q = query(handshake.getResourceDescriptor());
        String room = q.getOrDefault("roomid", "");
        conn.setAttachment(room);
        String name;
        synchronized (Db.class) {
            name = Social.name(Db.find("users", q.getOrDefault("uid", "")));
        }
        relay(room, Main.m("roomid", room, "type", "1", "name", name.isEmpty() ? "游客" : name, "content", "进入了直播间"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(WebSocket conn, String text) {
        String s = text.trim();
        if (s.startsWith("{") && !s.endsWith("}")) s += "}"; // the app drops the last character before sending
        Map<String, Object> msg;
        try {
            msg = Main.GSON.fromJson(s, Map.class);
        } catch (RuntimeException e) {
            return;
        }
        if (msg == null || Db.str(msg.get("content")).isEmpty()) return;
        String room = conn.getAttachment();
        msg.put("roomid", room); // a message goes to the sender's room only
        relay(room, msg);
    }

    private void relay(String room, Map<String, Object> msg) {
        String json = Main.GSON.toJson(msg);
        System.out.println("[chat] room " + room + ": " + json);
        for (WebSocket c : getConnections()) if (room.equals(c.getAttachment()) && c.isOpen()) c.send(json);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[chat] " + ex);
    }

    @Override
    public void onStart() { }
}
