// Stand-in for the zhangke WebSocket client's com.zhangke.websocket.WebSocketSetting (not served):
// where and how WebSocketManager connects.
package com.zhangke.websocket;

public class WebSocketSetting {
    String connectUrl;
    int connectTimeout = 10_000;
    int connectionLostTimeout = 60;
    int reconnectFrequency = 10;
    boolean processDataOnBackground;
    boolean reconnectWithNetworkChanged;

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    /** Milliseconds. */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Seconds between pings; a connection that stops answering them is lost. */
    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    /** How many times a lost or failed connection is tried again. */
    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    /** Kept for the caller; listeners are called on the main thread either way. */
    public void setProcessDataOnBackground(boolean processDataOnBackground) {
        this.processDataOnBackground = processDataOnBackground;
    }

    /** Kept for the caller; this stand-in does not watch the network. */
    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
        this.reconnectWithNetworkChanged = reconnectWithNetworkChanged;
    }
}
