package payres;

import com.nordavik.app.R;

/**
 * The payment channels' icons under the names the billing flow uses: Google Play's own, and one
 * for every other channel.
 */
public final class PayIcons {
    public static final int DEFAULT = R.drawable.pay_channel_default;
    public static final int GOOGLE_PAY = R.drawable.pay_channel_google_pay;

    private PayIcons() {
    }
}
