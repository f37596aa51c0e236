// Stand-in for the zhangke WebSocket client's com.zhangke.websocket.WebSocketManager (not served):
// one connection through OkHttp's WebSocket; listeners are called on the main thread; a failed or
// lost connection is tried again up to the setting's reconnect frequency.
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;

import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketManager {
    private static final long RECONNECT_DELAY_MS = 2000;

    private final WebSocketSetting setting;
    private final OkHttpClient client;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SocketListener> listeners = new ArrayList<>();
    private WebSocket webSocket;
    private boolean connected;
    private boolean stopped = true;
    private int reconnects;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(setting.connectTimeout, TimeUnit.MILLISECONDS)
                .pingInterval(setting.connectionLostTimeout, TimeUnit.SECONDS)
                .build();
    }

    public void addListener(SocketListener listener) {
        main(() -> {
            if (!listeners.contains(listener)) listeners.add(listener);
        });
    }

    public void removeListener(SocketListener listener) {
        main(() -> listeners.remove(listener));
    }

    public void start() {
        main(() -> {
            stopped = false;
            reconnects = 0;
            open();
        });
    }

    /** Closes the connection (if any) and opens a new one. */
    public void reconnect() {
        main(() -> {
            close();
            stopped = false;
            reconnects = 0;
            open();
        });
    }

    public void disConnect() {
        main(() -> {
            stopped = true;
            close();
        });
    }

    public void send(String text) {
        main(() -> {
            if (webSocket == null || !connected || !webSocket.send(text)) {
                for (SocketListener l : new ArrayList<>(listeners)) {
                    l.onSendDataError(new ErrorResponse(text, "not connected"));
                }
            }
        });
    }

    private void open() {
        Request request;
        try {
            request = new Request.Builder().url(setting.connectUrl).build();
        } catch (RuntimeException e) { // no or a bad url
            for (SocketListener l : new ArrayList<>(listeners)) l.onConnectFailed(e);
            return;
        }
        webSocket = client.newWebSocket(request, new Socket());
    }

    private void close() {
        if (webSocket == null) return;
        webSocket.close(1000, null);
        webSocket = null;
        if (connected) {
            connected = false;
            for (SocketListener l : new ArrayList<>(listeners)) l.onDisconnect();
        }
    }

    private void main(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else main.post(task);
    }

    /** Reports of one OkHttp WebSocket; those of a socket already replaced are dropped. */
    private class Socket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            main(() -> {
                if (ws != webSocket) return;
                connected = true;
                reconnects = 0;
                for (SocketListener l : new ArrayList<>(listeners)) l.onConnected();
            });
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            main(() -> {
                if (ws != webSocket) return;
                for (SocketListener l : new ArrayList<>(listeners)) l.onMessage(text, null);
            });
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            main(() -> {
                if (ws != webSocket) return;
                for (SocketListener l : new ArrayList<>(listeners)) l.onMessage(ByteBuffer.wrap(bytes.toByteArray()), null);
            });
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            main(() -> lost(ws, null));
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            main(() -> lost(ws, t));
        }

        private void lost(WebSocket ws, Throwable t) {
            if (ws != webSocket) return;
            webSocket = null;
            if (connected) {
                connected = false;
                for (SocketListener l : new ArrayList<>(listeners)) l.onDisconnect();
            } else {
                Throwable e = t != null ? t : new java.io.IOException("closed before open");
                for (SocketListener l : new ArrayList<>(listeners)) l.onConnectFailed(e);
            }
            if (!stopped && reconnects < setting.reconnectFrequency) {
                reconnects++;
                main.postDelayed(() -> {
                    if (!stopped && webSocket == null) open();
                }, RECONNECT_DELAY_MS);
            }
        }
    }
}
