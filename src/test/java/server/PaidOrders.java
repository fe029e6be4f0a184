package server;

import app.paymentproto.ConfirmOrderRequest;
import model.VerifyResponse;

/**
 * Test-only payment/confirmOrder: answers one order paid (code 1, "TXN_SUCCESS") and hands every
 * other one to the server's own handler. It lives in the server package so that it runs outside
 * the Robolectric sandbox, beside the server.
 */
public final class PaidOrders {
    private PaidOrders() {
    }

    public static LocalServer.Handler paying(String paidOrderId, LocalServer.Handler others) {
        return (server, request) -> {
            ConfirmOrderRequest confirm = request.message(new ConfirmOrderRequest(), LocalServer.PAY_KEY);
            if (!paidOrderId.equals(confirm.orderId)) {
                return others.handle(server, request);
            }
            VerifyResponse response = new VerifyResponse();
            response.code = 1;
            response.status = "TXN_SUCCESS";
            return LocalServer.Response.message(response, LocalServer.PAY_KEY);
        };
    }
}
