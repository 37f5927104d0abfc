/*
 * Owns one chat WebSocket client for as long as the service lives, and exposes it through a static
 * instance and a local binder. A main-thread Runnable checks every five seconds whether the socket
 * has closed and asks it to reconnect, rescheduling itself until onDestroy removes it. Each
 * received text is re-sent as an app-only broadcast from the main thread.
 */
package com.zh.liqi.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zh.liqi.other.ServerConfig;

import java.net.URI;

import app.chat.JWebSocketClient;

/**
 * Service holding the chat WebSocket: connects on create, reconnects while the service lives, and
 * broadcasts every received text as {@code com.zh.liqi.content} with extra "message".
 */
public class JWebSocketClientService extends Service {

    /** Broadcast action carrying a received message. */
    private static final String ACTION_MESSAGE = "com.zh.liqi.content";

    private static final long RECONNECT_CHECK_MS = 5000;

    /**
     * Set in onCreate and cleared in onDestroy; callers must check it for null.
     */
    private static JWebSocketClientService instance;

    public JWebSocketClient webSocketClient;

    private final LocalBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable reconnectCheck = new Runnable() {
        @Override
        public void run() {
            // Acts only on a closed socket; while it is connecting or open, nothing is done.
            if (webSocketClient != null && webSocketClient.isClosed()) {
                webSocketClient.reconnect();
            }
            // Reposts itself, so the check repeats until onDestroy clears the handler.
            handler.postDelayed(this, RECONNECT_CHECK_MS);
        }
    };

    /**
     * The running service, or null when it is not running.
     */
    public static JWebSocketClientService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        webSocketClient = new JWebSocketClient(URI.create(ServerConfig.getSocketUrl())) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Posted to the main-thread handler, so the broadcast is sent from the main thread
                // whatever thread delivered the message; setPackage limits it to this app.
                handler.post(() -> sendBroadcast(new Intent(ACTION_MESSAGE)
                        .putExtra("message", message)
                        .setPackage(getPackageName())));
            }
        };
        webSocketClient.connect();
        handler.postDelayed(reconnectCheck, RECONNECT_CHECK_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which connects
        // again through onCreate.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isOpen() {
        return webSocketClient != null && webSocketClient.isOpen();
    }

    /**
     * Sends the text when the socket is open; otherwise drops it.
     */
    public void sendMessage(String message) {
        if (isOpen()) {
            webSocketClient.send(message);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the reconnect loop first, so closing the socket below does not lead to a
        // reconnect.
        handler.removeCallbacksAndMessages(null);
        if (webSocketClient != null) {
            webSocketClient.close();
        }
        // Clears the static reference only if it still points at this service.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Binder handed to bound activities.
     */
    public class LocalBinder extends Binder {

        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }
}
