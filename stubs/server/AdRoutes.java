// Stand-in for the in-house ad servers (the app-install ad server and the RTB ad exchange): the /api/ads endpoints of LocalServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * GET /api/ads/appinstall?count=&page=&source= and GET /api/ads/rtb?count= answer
 * {"ads": [{id, title, description, iconUrl, imageUrl, callToAction, rating, packageName}]} from
 * data/ads.json (an RTB ad has no rating or packageName). An app-install ad is served for the
 * sources it lists and the pages it lists (no pages: every page), in file order; the RTB exchange
 * serves its ads highest bid first. At most count ads (1 when count is missing); their images are
 * served at /ads/FILE.
 */
public final class AdRoutes {

    private AdRoutes() {
    }

    /** Adds the two ad endpoints and one route per image to server. */
    public static void register(LocalServer server) {
        server.route("/api/ads/appinstall", AdRoutes::appInstall);
        server.route("/api/ads/rtb", AdRoutes::rtb);
        try {
            JsonObject data = data();
            for (String kind : new String[]{"appinstall", "rtb"}) {
                for (JsonElement ad : data.getAsJsonArray(kind)) {
                    routeImage(server, ad.getAsJsonObject().get("icon").getAsString());
                    routeImage(server, ad.getAsJsonObject().get("image").getAsString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void routeImage(LocalServer server, final String file) {
        server.routeData("ads", file, "image/png");
    }

    static JsonObject data() throws IOException {
        return JsonParser.parseString(new String(LocalServer.readData("ads.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static LocalServer.Response appInstall(LocalServer server, LocalServer.Request request) throws IOException {
        int count = intParam(request.query, "count", 1);
        int page = intParam(request.query, "page", 0);
        int source = intParam(request.query, "source", 0);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("appinstall")) {
            JsonObject ad = element.getAsJsonObject();
            JsonArray pages = ad.getAsJsonArray("pages");
            if (contains(ad.getAsJsonArray("sources"), source)
                    && (pages == null || pages.size() == 0 || contains(pages, page))) {
                picked.add(ad);
            }
        }
        return answer(server, picked, count);
    }

    static LocalServer.Response rtb(LocalServer server, LocalServer.Request request) throws IOException {
        int count = intParam(request.query, "count", 1);
        List<JsonObject> bids = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("rtb")) {
            bids.add(element.getAsJsonObject());
        }
        bids.sort((a, b) -> Double.compare(b.get("bid").getAsDouble(), a.get("bid").getAsDouble()));
        return answer(server, bids, count);
    }

    private static LocalServer.Response answer(LocalServer server, List<JsonObject> ads, int count) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < ads.size() && i < count; i++) {
            JsonObject ad = ads.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", ad.get("id").getAsString());
            item.addProperty("title", ad.get("title").getAsString());
            item.addProperty("description", ad.get("description").getAsString());
            item.addProperty("iconUrl", server.baseUrl() + "/ads/" + ad.get("icon").getAsString());
            item.addProperty("imageUrl", server.baseUrl() + "/ads/" + ad.get("image").getAsString());
            if (ad.has("callToAction")) {
                item.addProperty("callToAction", ad.get("callToAction").getAsString());
            }
            if (ad.has("packageName")) {
                item.addProperty("rating", ad.get("rating").getAsDouble());
                item.addProperty("packageName", ad.get("packageName").getAsString());
            }
            out.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("ads", out);
        return LocalServer.Response.json(body.toString());
    }

    private static boolean contains(JsonArray values, int value) {
        if (values == null) {
            return false;
        }
        for (JsonElement element : values) {
            if (element.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /** A whole-number query parameter, or def when it is missing or not a number. */
    static int intParam(String query, String name, int def) {
        if (query == null) {
            return def;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return Integer.parseInt(pair.substring(eq + 1));
                } catch (NumberFormatException e) {
                    return def;
                }
            }
        }
        return def;
    }
}
