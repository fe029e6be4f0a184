// Stand-in for the app's servers (navi.alpha.example, pay-api.beta.example, pay-api.service.example): a small HTTP server on loopback for the start command and the tests.
package server;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.codec.BodyCodec;
import app.wire.ApiEntry;
import app.wire.ApiGroup;
import app.wire.ApiGroupResponse;
import app.wire.BytesMessage;
import app.wire.ErrorResponse;
import app.wire.HeaderBodyMessage;
import app.wire.RemoteUpgradeInfo;
import app.wire.RequestEnvelope;
import com.google.gson.Gson;

/**
 * Answers the app's network calls on 127.0.0.1 in the protocol the app speaks: nano messages
 * through the app's BodyCodec, the navi answer signed SHA1withRSA with the key whose certificate
 * ships as assets/cert.x509.pem.
 *
 * <p>Set the system property {@link #PROPERTY} to {@link #baseUrl()} and the app's base URLs
 * (navi, pay-api.beta, pay-api.service) come here, paths kept: /navi and /api/...
 *
 * <p>Every path has one {@link Handler} in a map; {@link #route} adds or replaces one. The navi
 * answer lists every API name in {@link #API_NAMES}, each at {@code /api/<name>} here.
 */
public class LocalServer {
    /** The system property the app reads for its base URLs. */
    public static final String PROPERTY = "nordavik.server";

    /** Body codec keys: the navi client's and the business/payment clients'. */
    public static final double NAVI_KEY = 5.6481325225E06;
    public static final double PAY_KEY = 8.976251685E06;

    /** The API names the app resolves through the navi api group (ControlCenterApi.fetchWithFallback). */
    public static final String[] API_NAMES = {
            "events", "materials", "policy", "promotion", "update", "exchangeActive", "exchangeVerify", "feedback"};

    /** One request as a handler sees it: the body is raw, not decoded. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] body;

        Request(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The body decoded with key and parsed into message. */
        public <T extends MessageNano> T message(T message, double key) throws IOException {
            return MessageNano.mergeFrom(message, BodyCodec.decode(body, key));
        }
    }

    /** What a handler answers. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** A message encoded with key, as the app's proto converters expect. */
        public static Response message(MessageNano message, double key) {
            return new Response(200, "application/x-protobuf", BodyCodec.encode(MessageNano.toByteArray(message), key));
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response status(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(LocalServer server, Request request) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private PrivateKey signingKey;

    public LocalServer() {
        route("/navi", LocalServer::navi);
        route("/api/events", LocalServer::events);
        Materials.register(this);
        PaymentRoutes.register(this);
        route("/api/update", LocalServer::update);
        SettingsRoutes.register(this);
        Accounts.register(this);
        AdRoutes.register(this);
        PromotionRoutes.register(this);
    }

    /** Adds or replaces the handler of one path (exact match, no query). */
    public synchronized LocalServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    /** Serves the data file folder/file (under data/) at /folder/file, as type. */
    public LocalServer routeData(final String folder, final String file, final String type) {
        return route("/" + folder + "/" + file, (s, request) -> new Response(200, type, readData(folder + "/" + file)));
    }

    /** The handler of one path, or null. */
    public synchronized Handler handler(String path) {
        return routes.get(path);
    }

    /**
     * Starts on a free loopback port, or on the one the system property nordavik.server.port names
     * when it is free (the start command keeps it with the device's storage), and returns it.
     */
    public synchronized int start() throws IOException {
        if (http != null) {
            return port();
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    Integer.getInteger("nordavik.server.port", 0)), 0);
        } catch (java.net.BindException e) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
        return port();
    }

    private static LocalServer shared;

    /**
     * One server for the whole JVM, started and pointed at on first use. The app keeps its API
     * clients and the navi answer (12 h disk cache, URLs with this port) for the process's life,
     * so tests and the start command should share this one rather than start one each.
     */
    public static synchronized LocalServer shared() throws IOException {
        if (shared == null) {
            shared = new LocalServer();
            shared.startAndPoint();
        }
        return shared;
    }

    /** Starts the server and points the app's base URLs at it. Returns the base URL. */
    public String startAndPoint() throws IOException {
        start();
        System.setProperty(PROPERTY, baseUrl());
        return baseUrl();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    public synchronized int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:41234 (no trailing slash, like the app's default hosts). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The URL this server serves an API name at. */
    public String apiUrl(String name) {
        return baseUrl() + "/api/" + name;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler;
            synchronized (this) {
                handler = routes.get(path);
            }
            if (handler == null) {
                response = Response.status(404, "no handler for " + path);
            } else {
                byte[] body = readAll(exchange.getRequestBody());
                response = handler.handle(this, new Request(exchange.getRequestMethod(), path,
                        exchange.getRequestURI().getQuery(), body));
            }
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    // ---- handlers ----

    /**
     * POST /navi: the body is a HeaderBodyMessage under NAVI_KEY. The answer is a BytesMessage
     * whose payload is an ApiGroupResponse of one group with every API name at this server, and
     * whose signature is SHA1withRSA over the payload. A request without a package name gets code
     * 0 and no payload.
     */
    static Response navi(LocalServer server, Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return Response.status(405, "POST only");
        }
        HeaderBodyMessage navi = request.message(new HeaderBodyMessage(), NAVI_KEY);
        BytesMessage answer = new BytesMessage();
        if (navi.header == null || navi.header.packageName == null || navi.header.packageName.isEmpty()) {
            answer.code = 0;
            return Response.message(answer, NAVI_KEY);
        }
        ApiGroup group = new ApiGroup();
        group.entries = new ApiEntry[API_NAMES.length];
        for (int i = 0; i < API_NAMES.length; i++) {
            ApiEntry entry = new ApiEntry();
            entry.name = API_NAMES[i];
            entry.url = server.apiUrl(API_NAMES[i]);
            group.entries[i] = entry;
        }
        ApiGroupResponse groups = new ApiGroupResponse();
        groups.groups = new ApiGroup[]{group};
        answer.code = 1;
        answer.payload = MessageNano.toByteArray(groups);
        answer.signature = server.sign(answer.payload);
        return Response.message(answer, NAVI_KEY);
    }

    /**
     * GET or POST /api/events: the analytics event config, plain JSON from data/events.json, e.g.
     * {"disabled": ["event_x"]}: AnalyticsClient.applyEventConfig drops the events named there.
     */
    static Response events(LocalServer server, Request request) throws IOException {
        return Response.json(new String(readData("events.json"), StandardCharsets.UTF_8));
    }

    /**
     * POST /api/update: the body is a RequestEnvelope under PAY_KEY. The version served is
     * data/update.json (RemoteUpgradeInfo's fields by name); when its versionName is newer than the
     * request's appVersion the answer is an ErrorResponse of code 1 carrying it, else code 0 and
     * no detail.
     */
    static Response update(LocalServer server, Request request) throws Exception {
        return update(server, request, new String(readData("update.json"), StandardCharsets.UTF_8));
    }

    /** The same with the served version given as JSON text. */
    public static Response update(LocalServer server, Request request, String served) throws Exception {
        if (!"POST".equals(request.method)) {
            return Response.status(405, "POST only");
        }
        RequestEnvelope envelope = request.message(new RequestEnvelope(), PAY_KEY);
        RemoteUpgradeInfo info = new Gson().fromJson(served, RemoteUpgradeInfo.class);
        ErrorResponse answer = new ErrorResponse();
        String current = envelope.primary == null ? null : envelope.primary.appVersion;
        if (current != null && !current.isEmpty() && compareVersions(info.versionName, current) > 0) {
            answer.code = 1;
            answer.detail = info;
        }
        return Response.message(answer, PAY_KEY);
    }

    /** Dotted version names compared part by part as numbers: 1.0.4300 is newer than 1.0.4218. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0;
            long q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    // ---- signing and data files ----

    /** SHA1withRSA over data with the server's private key. */
    public byte[] sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signingKey());
        signature.update(data);
        return signature.sign();
    }

    private synchronized PrivateKey signingKey() throws Exception {
        if (signingKey == null) {
            byte[] key = readFile("navi-key.pk8");
            String text = new String(key, StandardCharsets.US_ASCII);
            if (text.contains("-----BEGIN")) {
                // PEM: the base64 between the armour lines.
                key = Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
            }
            signingKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        }
        return signingKey;
    }

    /** A file under data/ beside this class. */
    public static byte[] readData(String name) throws IOException {
        return readFile("data/" + name);
    }

    /**
     * A file beside this class: from the class path (server/NAME) when it is there, else from
     * the folder in the system property nordavik.server.dir, else from stubs/server under the
     * working directory.
     */
    public static byte[] readFile(String name) throws IOException {
        InputStream in = LocalServer.class.getResourceAsStream(name);
        if (in == null) {
            File dir = new File(System.getProperty("nordavik.server.dir", "stubs/server"));
            File file = new File(dir, name);
            if (!file.isFile()) {
                throw new IOException("server file not found: " + name + " (looked on the class path and in " + dir.getAbsolutePath() + ")");
            }
            in = new FileInputStream(file);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
