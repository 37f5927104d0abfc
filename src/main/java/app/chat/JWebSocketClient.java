/*
 * WebSocket client built on the Java-WebSocket library's WebSocketClient. Each of its four
 * callbacks only logs its own name through EasyLog, so message text, close codes and exceptions
 * are not logged here.
 */
package app.chat;

import com.hjq.http.EasyLog;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket客户端
 */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI uri) {
        // Fixes the protocol to Draft_6455, the RFC 6455 WebSocket protocol.
        super(uri, new Draft_6455());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        EasyLog.print("JWebSocketClient", "onClose()");
    }

    @Override
    public void onError(Exception ex) {
        EasyLog.print("JWebSocketClient", "onError()");
    }

    @Override
    public void onMessage(String message) {
        EasyLog.print("JWebSocketClient", "onMessage()");
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        EasyLog.print("JWebSocketClient", "onOpen()");
    }


}
