package server;

import app.wire.ComplexMessage;
import app.wire.FirstSecondMessage;
import app.wire.SessionState;

/**
 * Test-only mainInfo: answers every device with a VIP account (enabled). The app can't become VIP
 * against the local server, so only a test does this. It lives in the server package so that it
 * runs outside the Robolectric sandbox, beside the server.
 */
public final class PaidVip {
    private PaidVip() {
    }

    public static LocalServer.Handler account() {
        return (server, request) -> {
            request.message(new FirstSecondMessage(), LocalServer.PAY_KEY);
            ComplexMessage answer = new ComplexMessage();
            answer.info = new SessionState();
            answer.info.enabled = true;
            answer.timestamp = System.currentTimeMillis();
            return LocalServer.Response.message(answer, LocalServer.PAY_KEY);
        };
    }
}
