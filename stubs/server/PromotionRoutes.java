// Stand-in for the app's business server, promotion part: the "promotion" API of the local server (stubs/server/LocalServer).
package server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import app.wire.ItemPayload;
import app.wire.PromotionRequest;
import app.wire.PromotionResponse;

/**
 * POST /api/promotion: a PromotionRequest under the pay key, answered with a PromotionResponse of
 * status 1 whose item is data/promotion.json (id, link, endTime in seconds) with its image served
 * here at /promotion/FILE.
 */
public final class PromotionRoutes {

    private PromotionRoutes() {
    }

    /** The promotion file's fields; image is a file under data/promotion/. */
    static final class Promotion {
        String id;
        String image;
        String link;
        long endTime;
    }

    static void register(LocalServer server) {
        server.route("/api/promotion", PromotionRoutes::promotion);
        try {
            server.routeData("promotion", read().image, "image/png");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Promotion read() throws java.io.IOException {
        return new Gson().fromJson(new String(LocalServer.readData("promotion.json"), StandardCharsets.UTF_8), Promotion.class);
    }

    static LocalServer.Response promotion(LocalServer server, LocalServer.Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return LocalServer.Response.status(405, "POST only");
        }
        request.message(new PromotionRequest(), LocalServer.PAY_KEY);
        Promotion promotion = read();
        PromotionResponse answer = new PromotionResponse();
        answer.status = 1;
        answer.item = new ItemPayload();
        answer.item.id = promotion.id;
        answer.item.imageUrl = server.baseUrl() + "/promotion/" + promotion.image;
        answer.item.link = promotion.link;
        answer.item.endTime = promotion.endTime;
        return LocalServer.Response.message(answer, LocalServer.PAY_KEY);
    }
}
