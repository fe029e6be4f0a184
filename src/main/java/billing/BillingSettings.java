package billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.protobuf.nano.MessageNano;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.IabSku;
import model.PurchaseEvent;

import pay.PayIntermediary;

/**
 * The pay side's own settings (currency, ad channel, advertising id, the server's sku list), kept
 * apart from AppConfig in the preferences file "billing_settings".
 */
public class BillingSettings {

    private static final BillingSettings INSTANCE = new BillingSettings();

    public static BillingSettings getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        return PayIntermediary.getContext().getSharedPreferences("billing_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Keeps the payment server's sku list (the skuInfo answer) for getIabSkus.
     */
    public void savePurchaseEvent(PurchaseEvent event) {
        if (event == null) {
            return;
        }
        putString("purchase_event", Base64.encodeToString(MessageNano.toByteArray(event), Base64.NO_WRAP));
    }

    /**
     * The skus of the last saved skuInfo answer; empty before one is saved or when it is unreadable.
     */
    public List<IabSku> getIabSkus() {
        String stored = getString("purchase_event");
        if (stored == null || stored.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            PurchaseEvent event = PurchaseEvent.parseFrom(Base64.decode(stored, Base64.NO_WRAP));
            return Arrays.asList(event.skus);
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }
}
