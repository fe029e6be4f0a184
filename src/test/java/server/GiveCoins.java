package server;

/**
 * Test-only: gives one user (a device's androidId) coins on the local server. The app can't buy
 * any, so only a test does this. It lives in the server package so that it runs outside the
 * Robolectric sandbox, beside the server.
 */
public final class GiveCoins {
    private GiveCoins() {
    }

    public static void to(String user, int coins) throws java.io.IOException {
        Accounts.of(LocalServer.shared()).setCoins(user, coins);
    }
}
