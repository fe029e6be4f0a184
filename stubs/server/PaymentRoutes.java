// Stand-in for the payment server (pay-api.service.example/api/payment/...): the payment endpoints of LocalServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.paymentproto.ConfirmOrderRequest;
import app.paymentproto.CreateOrderRequest;
import app.paymentproto.IabVerifyRequest;
import app.paymentproto.PaymentChannelsRequest;
import app.paymentproto.SkuInfoRequest;
import model.BillingChannel;
import model.BillingChannelInfo;
import model.ChannelLaunchOptions;
import model.IntentConfig;
import model.BillingResponse;
import model.IabSku;
import model.IabVerifyResponse;
import model.OrderDetail;
import model.OrderResponse;
import model.PayInfo;
import model.PurchaseEvent;
import model.VerifyResponse;

/**
 * The payment API: products on sale (data/payment_skus.json), the channels that sell them
 * (data/payment_channels.json, their icons served at /channels/FILE from data/channels/), orders,
 * and verification. Nothing is ever paid here: a Play
 * purchase is not known to be valid (IABVerify answers code 0, state invalid) and an order stays
 * pending. A test that needs a paid purchase routes its own handler over one of these paths.
 * Orders live as long as the server, or, where the system property nordavik.server.orders names
 * a file, in that file too, so that a server started later still knows them.
 */
public final class PaymentRoutes {
    /** IabVerifyResponse.state of a purchase the store does not vouch for (VerifyState.invalid()). */
    static final int STATE_INVALID = 3;

    /** The system property naming the file that keeps the orders between servers. */
    public static final String ORDERS_PROPERTY = "nordavik.server.orders";

    private final Map<String, OrderDetail> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderCounter = new AtomicInteger();

    private PaymentRoutes() {
    }

    /** Adds the payment endpoints to server. */
    public static void register(LocalServer server) {
        PaymentRoutes routes = new PaymentRoutes();
        routes.loadOrders();
        server.route("/api/payment/skuInfo", routes::skuInfo);
        server.route("/api/payment/paymentChannels", routes::paymentChannels);
        server.route("/api/payment/IABVerify", routes::verifyIab);
        server.route("/api/payment/createOrder", routes::createOrder);
        server.route("/api/payment/confirmOrder", routes::confirmOrder);
        try {
            for (JsonElement e : readJson("payment_channels.json").getAsJsonArray("channels")) {
                routeIcon(server, e.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the orders kept in the file of ORDERS_PROPERTY: id, currency, amount, time a line. */
    private void loadOrders() {
        String file = System.getProperty(ORDERS_PROPERTY);
        if (file == null || !Files.isRegularFile(Path.of(file))) {
            return;
        }
        try {
            for (String line : Files.readAllLines(Path.of(file), StandardCharsets.UTF_8)) {
                String[] fields = line.split("\t");
                OrderDetail detail = new OrderDetail();
                detail.orderId = fields[0];
                detail.currencyCode = fields[1];
                detail.amount = Double.parseDouble(fields[2]);
                detail.createTime = Long.parseLong(fields[3]);
                orders.put(detail.orderId, detail);
            }
            orderCounter.set(orders.size());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves a channel's icon, and its backups', at /channels/FILE. */
    private static void routeIcon(LocalServer server, JsonObject o) {
        String file = string(o, "iconUrl", null);
        if (file != null) {
            server.routeData("channels", file, "image/png");
        }
        JsonArray backups = o.getAsJsonArray("backUpChannels");
        if (backups != null) {
            for (JsonElement e : backups) {
                routeIcon(server, e.getAsJsonObject());
            }
        }
    }

    private static JsonObject readJson(String name) throws IOException {
        return JsonParser.parseString(new String(LocalServer.readData(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String string(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** The product of one sku id in data/payment_skus.json, or null. */
    private static JsonObject findSku(String sku) throws IOException {
        for (JsonElement e : readJson("payment_skus.json").getAsJsonArray("skus")) {
            if (sku != null && sku.equals(string(e.getAsJsonObject(), "sku", null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * POST payment/skuInfo: every product on sale, priced in the data file's currency.
     */
    LocalServer.Response skuInfo(LocalServer server, LocalServer.Request request) throws IOException {
        request.message(new SkuInfoRequest(), LocalServer.PAY_KEY);
        JsonObject data = readJson("payment_skus.json");
        JsonArray list = data.getAsJsonArray("skus");
        PurchaseEvent event = new PurchaseEvent();
        event.code = 1;
        event.skus = new IabSku[list.size()];
        for (int i = 0; i < list.size(); i++) {
            JsonObject o = list.get(i).getAsJsonObject();
            IabSku sku = new IabSku();
            sku.sku = string(o, "sku", "");
            sku.type = string(o, "type", "inapp");
            sku.iabType = integer(o, "iabType");
            sku.priority = integer(o, "priority");
            sku.isActive = o.has("isActive") && o.get("isActive").getAsBoolean();
            sku.isSelected = o.has("isSelected") && o.get("isSelected").getAsBoolean();
            sku.discount = o.has("discount") ? o.get("discount").getAsFloat() : 0F;
            sku.title = string(o, "title", "");
            sku.gems = integer(o, "gems");
            sku.price = string(o, "price", "");
            sku.currency = string(data, "currency", "USD");
            event.skus[i] = sku;
        }
        return LocalServer.Response.message(event, LocalServer.PAY_KEY);
    }

    /**
     * POST payment/paymentChannels: the channels of the data file, each with a payInfo for every
     * product it sells (the product's gems plus the channel's coin bonus). Google Play sells
     * everything and gets none.
     */
    LocalServer.Response paymentChannels(LocalServer server, LocalServer.Request request) throws IOException {
        request.message(new PaymentChannelsRequest(), LocalServer.PAY_KEY);
        JsonArray list = readJson("payment_channels.json").getAsJsonArray("channels");
        BillingResponse response = new BillingResponse();
        response.code = 1;
        response.channels = new BillingChannel[list.size()];
        for (int i = 0; i < list.size(); i++) {
            response.channels[i] = channel(server, list.get(i).getAsJsonObject());
        }
        return LocalServer.Response.message(response, LocalServer.PAY_KEY);
    }

    /**
     * One channel of the data file: its products (each with its gems plus the channel's coin
     * bonus), the apps it launches (launchOptions), its intent settings and its backup channels.
     */
    private static BillingChannel channel(LocalServer server, JsonObject o) throws IOException {
        BillingChannel channel = new BillingChannel();
        channel.channelType = string(o, "channelType", "");
        channel.channelName = string(o, "channelName", "");
        channel.icon = string(o, "icon", "");
        if (o.has("iconUrl")) {
            channel.iconUrl = server.baseUrl() + "/channels/" + string(o, "iconUrl", "");
        }
        channel.forceType = integer(o, "forceType");
        channel.pickerOptions = integer(o, "pickerOptions");
        if (o.has("id")) {
            channel.channelInfo = new BillingChannelInfo();
            channel.channelInfo.id = string(o, "id", "");
        }
        JsonArray products = o.getAsJsonArray("products");
        if (products != null) {
            channel.payInfos = new PayInfo[products.size()];
            for (int j = 0; j < products.size(); j++) {
                PayInfo info = new PayInfo();
                info.productId = products.get(j).getAsString();
                JsonObject sku = findSku(info.productId);
                info.coins = (sku == null ? 0 : integer(sku, "gems")) + integer(o, "payCoinsBonus");
                channel.payInfos[j] = info;
            }
        }
        JsonObject launch = o.getAsJsonObject("launchOptions");
        if (launch != null) {
            ChannelLaunchOptions options = new ChannelLaunchOptions();
            options.appId = string(launch, "appId", "");
            options.priorityApps = strings(launch.getAsJsonArray("priorityApps"));
            options.appOrderList = strings(launch.getAsJsonArray("appOrderList"));
            options.launchTarget = string(launch, "launchTarget", "");
            options.launchExtra = string(launch, "launchExtra", "");
            channel.launchOptions = options;
        }
        JsonObject intent = o.getAsJsonObject("intentConfig");
        if (intent != null) {
            channel.intentConfig = new IntentConfig();
            channel.intentConfig.timeout = integer(intent, "timeout");
            channel.intentConfig.scale = integer(intent, "scale");
        }
        JsonArray backups = o.getAsJsonArray("backUpChannels");
        if (backups != null) {
            channel.backUpChannels = new BillingChannel[backups.size()];
            for (int j = 0; j < backups.size(); j++) {
                channel.backUpChannels[j] = channel(server, backups.get(j).getAsJsonObject());
            }
        }
        return channel;
    }

    private static String[] strings(JsonArray array) {
        if (array == null) {
            return new String[0];
        }
        String[] result = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            result[i] = array.get(i).getAsString();
        }
        return result;
    }

    /**
     * POST payment/IABVerify: the store never vouches for a purchase here, so every one is
     * answered as not verified (code 0, state invalid) and the account stays as it is.
     */
    LocalServer.Response verifyIab(LocalServer server, LocalServer.Request request) throws IOException {
        IabVerifyRequest verify = request.message(new IabVerifyRequest(), LocalServer.PAY_KEY);
        IabVerifyResponse response = new IabVerifyResponse();
        response.code = verify.purchaseToken.isEmpty() ? -1 : 0;
        response.state = STATE_INVALID;
        return LocalServer.Response.message(response, LocalServer.PAY_KEY);
    }

    /**
     * POST payment/createOrder: a new order for a known sku (code 1, with the page to pay it at, or
     * for an intent channel the link its pay app takes), or code 0 for an unknown one.
     */
    LocalServer.Response createOrder(LocalServer server, LocalServer.Request request) throws IOException {
        CreateOrderRequest create = request.message(new CreateOrderRequest(), LocalServer.PAY_KEY);
        OrderResponse response = new OrderResponse();
        JsonObject sku = findSku(create.sku);
        if (sku == null) {
            response.code = 0;
            return LocalServer.Response.message(response, LocalServer.PAY_KEY);
        }
        OrderDetail detail = new OrderDetail();
        detail.orderId = "order-" + orderCounter.incrementAndGet();
        detail.currencyCode = string(readJson("payment_skus.json"), "currency", "USD");
        detail.amount = Double.parseDouble(string(sku, "price", "0"));
        detail.createTime = System.currentTimeMillis();
        orders.put(detail.orderId, detail);
        String file = System.getProperty(ORDERS_PROPERTY);
        if (file != null) {
            Files.createDirectories(Path.of(file).toAbsolutePath().getParent());
            Files.writeString(Path.of(file), detail.orderId + "\t" + detail.currencyCode + "\t" + detail.amount
                    + "\t" + detail.createTime + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        response.code = 1;
        response.orderId = detail.orderId;
        // an intent channel's order is paid in its app, at a link under the channel's launch target
        String target = launchTarget(create.channelType, create.channelName);
        response.url = (target.isEmpty() ? server.baseUrl() + "/pay" : target) + "/" + detail.orderId;
        return LocalServer.Response.message(response, LocalServer.PAY_KEY);
    }

    /** The launchTarget of the data file's channel of that type and name, or "" for one without. */
    private static String launchTarget(String type, String name) throws IOException {
        for (JsonElement e : readJson("payment_channels.json").getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            if (type.equals(string(o, "channelType", "")) && name.equals(string(o, "channelName", ""))
                    && o.has("launchOptions")) {
                return string(o.getAsJsonObject("launchOptions"), "launchTarget", "");
            }
        }
        return "";
    }

    /**
     * POST payment/confirmOrder: a known order is answered pending (code 1, "PENDING"): no
     * money ever arrives here. An unknown order gets code 0.
     */
    LocalServer.Response confirmOrder(LocalServer server, LocalServer.Request request) throws IOException {
        ConfirmOrderRequest confirm = request.message(new ConfirmOrderRequest(), LocalServer.PAY_KEY);
        VerifyResponse response = new VerifyResponse();
        OrderDetail detail = orders.get(confirm.orderId);
        if (detail == null) {
            response.code = 0;
        } else {
            response.code = 1;
            response.status = "PENDING";
            response.orderDetail = detail;
        }
        return LocalServer.Response.message(response, LocalServer.PAY_KEY);
    }
}
