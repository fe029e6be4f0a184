// Stand-in for the app's servers, settings part: the "feedback" and "exchangeActive" APIs of the local server (stubs/server/LocalServer).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import app.wire.ExchangeActiveRequest;
import app.wire.FourIntMessage;

/**
 * The settings screens' endpoints: feedback is stored and printed, an exchange code is a licence
 * key and is always refused.
 */
public final class SettingsRoutes {
    private static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    private SettingsRoutes() {
    }

    static void register(LocalServer server) {
        server.route("/api/feedback", SettingsRoutes::feedback);
        server.route("/api/exchangeActive", SettingsRoutes::exchangeActive);
    }

    /** The feedback texts this JVM's server has stored, oldest first. */
    public static List<String> feedbackReceived() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /**
     * POST /api/feedback: a GZIP-compressed JSON FeedbackRequest {content, contactInfo, clientInfo,
     * deviceInfo}. A non-blank content is stored and answered {"status":1}; a blank one is
     * refused with status 0.
     */
    static LocalServer.Response feedback(LocalServer server, LocalServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return LocalServer.Response.status(405, "POST only");
        }
        JSONObject body = JSON.parseObject(new String(gunzip(request.body), StandardCharsets.UTF_8));
        String content = body.getString("content");
        JSONObject answer = new JSONObject();
        if (content == null || content.trim().isEmpty()) {
            answer.put("status", 0);
            answer.put("message", "empty feedback");
            System.out.println("local server: feedback refused: empty");
        } else {
            feedback.add(content);
            answer.put("status", 1);
            answer.put("message", "stored");
            System.out.println("local server: feedback stored: \"" + content + "\" contact: \"" + body.getString("contactInfo") + "\"");
        }
        return LocalServer.Response.json(answer.toJSONString());
    }

    /**
     * POST /api/exchangeActive: an ExchangeActiveRequest under the pay key. An exchange code is a
     * licence key, which this server never grants: every code gets status 0 and no VIP days.
     */
    static LocalServer.Response exchangeActive(LocalServer server, LocalServer.Request request) throws IOException {
        ExchangeActiveRequest exchange = request.message(new ExchangeActiveRequest(), LocalServer.PAY_KEY);
        FourIntMessage answer = new FourIntMessage();
        answer.primaryValue = 0;
        answer.secondValue = 0;
        System.out.println("local server: exchange code \"" + exchange.code + "\" refused (licence check)");
        return LocalServer.Response.message(answer, LocalServer.PAY_KEY);
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
