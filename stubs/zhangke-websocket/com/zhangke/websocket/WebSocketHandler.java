// Stand-in for the zhangke WebSocket client's com.zhangke.websocket.WebSocketHandler (not served):
// holds the default WebSocketManager.
package com.zhangke.websocket;

public class WebSocketHandler {
    private static WebSocketManager defaultManager;

    /** Makes the default manager for the setting, closing the one made before. Not started yet. */
    public static synchronized WebSocketManager init(WebSocketSetting setting) {
        if (defaultManager != null) defaultManager.disConnect();
        defaultManager = new WebSocketManager(setting);
        return defaultManager;
    }

    /** The manager of the last init, or null before any. */
    public static synchronized WebSocketManager getDefault() {
        return defaultManager;
    }
}
