package server;

import app.paymentproto.ConfirmOrderRequest;
import model.VerifyResponse;

/**
 * Test-only payment/confirmOrder: answers every order paid (code 1, "TXN_SUCCESS"). It lives in
 * the server package so that it runs outside the Robolectric sandbox, beside the server.
 */
public final class PaidOrders {
    private PaidOrders() {
    }

    public static LocalServer.Handler all() {
        return (server, request) -> {
            request.message(new ConfirmOrderRequest(), LocalServer.PAY_KEY);
            VerifyResponse response = new VerifyResponse();
            response.code = 1;
            response.status = "TXN_SUCCESS";
            return LocalServer.Response.message(response, LocalServer.PAY_KEY);
        };
    }
}
