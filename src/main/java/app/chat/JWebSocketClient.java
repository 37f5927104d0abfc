package app.chat;

import e.l.d.d_2;

import java.net.URI;

import n.e.m.a_2;
import n.e.n.b_2;
import n.e.s.h_2;

/**
 * WebSocket客户端
 */
public class JWebSocketClient extends a_2 {

    public JWebSocketClient(URI uri) {
        super(uri, new b_2());
    }

    /**
     * Only logs. The code, reason and remote flag are not used.
     */
    @Override
    public void j0(int code, String reason, boolean remote) {
        d_2.d("JWebSocketClient", "onClose()");
    }

    /**
     * Only logs; the exception is neither rethrown nor kept.
     */
    @Override
    public void m0(Exception ex) {
        d_2.d("JWebSocketClient", "onError()");
    }

    /**
     * Only logs; the message text is dropped here.
     */
    @Override
    public void n0(String message) {
        d_2.d("JWebSocketClient", "onMessage()");
    }

    @Override
    public void p0(h_2 handshake) {
        d_2.d("JWebSocketClient", "onOpen()");
    }


}
