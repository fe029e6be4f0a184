package server;

import app.paymentproto.IabVerifyRequest;
import model.IabVerifyResponse;

/**
 * Test-only payment/IABVerify: vouches for one purchase token (code 1, state unreported) and
 * answers every other one code 1 with state invalid. It lives in the server package so that it
 * runs outside the Robolectric sandbox, beside the server.
 */
public final class PaidVerify {
    private PaidVerify() {
    }

    public static LocalServer.Handler forToken(String paidToken) {
        return (server, request) -> {
            IabVerifyRequest verify = request.message(new IabVerifyRequest(), LocalServer.PAY_KEY);
            IabVerifyResponse response = new IabVerifyResponse();
            response.code = 1;
            response.state = paidToken.equals(verify.purchaseToken) ? 1 : PaymentRoutes.STATE_INVALID;
            return LocalServer.Response.message(response, LocalServer.PAY_KEY);
        };
    }
}
