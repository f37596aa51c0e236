// Stand-in for the live chat WebSocket server (the code's wss:// host): relays each room's messages to that room.
package server;

final class Chat {
    static void start() { }
    static String url() { return null; }
}
