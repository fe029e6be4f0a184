package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.nordavik.app.R;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.billing.SkuCacheManagerTest;
import model.IabVerifyResponse;
import server.LocalServer;
import server.PaidVerify;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class PurchaseVerifierTest {

    private LocalServer.Handler original;

    @After
    public void restoreServer() throws Exception {
        if (original != null) {
            LocalServer.shared().route("/api/payment/IABVerify", original);
        }
    }

    /** A purchase as Play would hand it over, signed with a key made here (not the licence key). */
    static Purchase signedPurchase(String sku, String token) throws Exception {
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.nordavik.app\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(generator.generateKeyPair().getPrivate());
        signature.update(json.getBytes());
        return new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    /** A purchase whose signature doesn't verify with the app's licence key, or that has none, is dropped. */
    @Test
    public void billingManagerDropsPurchasesNotSignedWithTheLicenceKey() throws Exception {
        Purchase wrong = signedPurchase("wevipmonthly", "token-wrong");
        Purchase unsigned = new Purchase(signedPurchase("coins_600", "token-unsigned").getOriginalJson(), "");
        BillingManager manager = BillingManager.Factory.create(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.billing_public_key));

        Map<String, Purchase> kept = manager.mapPurchases(Arrays.asList(wrong, unsigned));

        assertTrue(kept.isEmpty());
    }

    /** Code 1 alone is not enough: an invalid state fails; an empty token sends nothing. */
    @Test
    public void successNeedsCodeOneAndAStateOtherThanInvalid() throws Exception {
        original = LocalServer.shared().handler("/api/payment/IABVerify");
        LocalServer.shared().route("/api/payment/IABVerify", PaidVerify.forToken("token-paid"));
        AtomicReference<List<IabVerifyResponse>> answers = new AtomicReference<>(new java.util.ArrayList<>());
        PurchaseVerifier.verifyPurchase("coins_100", "token-paid", "inapp", null, null, r -> answers.get().add(r));
        PurchaseVerifier.verifyPurchase("coins_100", "token-other", "inapp", null, null, r -> answers.get().add(r));
        SkuCacheManagerTest.await("both answered", () -> answers.get().size() == 2);
        long successes = answers.get().stream().filter(PurchaseVerifier::isPurchaseSuccess).count();
        assertEquals(1, successes);

        AtomicReference<IabVerifyResponse> none = new AtomicReference<>(new IabVerifyResponse());
        assertNull(PurchaseVerifier.verifyPurchase("coins_100", "", "inapp", null, null, none::set));
        assertNull(none.get());
        assertTrue(answers.get().stream().anyMatch(r -> r.state == 3));
    }
}
