// Stand-in for the business server's account API (pay-api.beta.example/api/mainInfo and /api/features/unlock): the user's account and coin unlocks of LocalServer.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.wire.ComplexMessage;
import app.wire.FirstSecondMessage;
import app.wire.SecondSubMessage;
import app.wire.SessionState;
import app.wire.UnlockRequest;
import app.wire.UnlockResult;

/**
 * The user's account as this server keeps it, one per device (the request's androidId): the coins
 * and the materials bought with them. Nothing is sold here, so a new account has no coins and no
 * one is VIP. A material's price in coins is its "coins" in data/materials.json (method "coin").
 */
public final class Accounts {
    /** UnlockResult.status: unlocked now, too few coins, already unlocked. */
    static final int UNLOCKED = 1;
    static final int TOO_FEW_COINS = 2;
    static final int ALREADY_UNLOCKED = 3;

    private static final Map<LocalServer, Accounts> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, Integer> coins = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> unlocked = new ConcurrentHashMap<>();

    private Accounts() {
    }

    /** Adds the account endpoints to server. */
    public static void register(LocalServer server) {
        Accounts accounts = new Accounts();
        BY_SERVER.put(server, accounts);
        server.route("/api/mainInfo", accounts::mainInfo);
        server.route("/api/features/unlock", accounts::unlock);
    }

    /** The accounts of one server (for the tests beside it). */
    static Accounts of(LocalServer server) {
        return BY_SERVER.get(server);
    }

    /** Sets a user's balance. Nothing here calls it: only a test gives coins. */
    void setCoins(String user, int count) {
        coins.put(user, count);
    }

    private static String user(SecondSubMessage device) {
        return device == null || device.androidId == null ? "" : device.androidId;
    }

    private int balance(String user) {
        Integer count = coins.get(user);
        return count == null ? 0 : count;
    }

    /**
     * POST mainInfo: the account of the asking device: its coins (totalCount), not VIP (enabled
     * false), made now.
     */
    LocalServer.Response mainInfo(LocalServer server, LocalServer.Request request) throws IOException {
        FirstSecondMessage ask = request.message(new FirstSecondMessage(), LocalServer.PAY_KEY);
        ComplexMessage answer = new ComplexMessage();
        answer.info = new SessionState();
        answer.info.enabled = false;
        answer.info.totalCount = balance(user(ask.second));
        answer.timestamp = System.currentTimeMillis();
        return LocalServer.Response.message(answer, LocalServer.PAY_KEY);
    }

    /**
     * POST features/unlock: the material in code is bought with the device's coins. A material
     * already bought, or not sold for coins, is answered already unlocked; too few coins leave the
     * balance as it is. An unknown material gets status 0.
     */
    LocalServer.Response unlock(LocalServer server, LocalServer.Request request) throws IOException {
        UnlockRequest ask = request.message(new UnlockRequest(), LocalServer.PAY_KEY);
        String user = user(ask.deviceInfo);
        UnlockResult answer = new UnlockResult();
        answer.materialId = ask.code;
        JsonObject material = findMaterial(ask.code);
        synchronized (this) {
            Set<String> bought = unlocked.computeIfAbsent(user, u -> new HashSet<>());
            int balance = balance(user);
            answer.coins = balance;
            if (material == null) {
                answer.status = 0;
            } else if (!"coin".equals(string(material, "method")) || bought.contains(ask.code)) {
                answer.status = ALREADY_UNLOCKED;
            } else {
                int price = material.has("coins") ? material.get("coins").getAsInt() : 0;
                if (balance < price) {
                    answer.status = TOO_FEW_COINS;
                } else {
                    coins.put(user, balance - price);
                    bought.add(ask.code);
                    answer.coins = balance - price;
                    answer.status = UNLOCKED;
                }
            }
        }
        return LocalServer.Response.message(answer, LocalServer.PAY_KEY);
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The material of one id in data/materials.json, or null. */
    private static JsonObject findMaterial(String id) throws IOException {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JsonObject data = JsonParser.parseString(new String(LocalServer.readData("materials.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement m : category.getAsJsonObject().getAsJsonArray("materials")) {
                if (id.equals(string(m.getAsJsonObject(), "id"))) {
                    return m.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
