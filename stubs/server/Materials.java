// Stand-in for the app's "materials" API (part of the local server, stubs/server/LocalServer.java): the catalogue of filters, stickers and music, and their package files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mpatric.mp3agic.BaseException;
import com.mpatric.mp3agic.Mp3File;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.wire.ExtraItem;
import app.wire.FilterItem;
import app.wire.ItemList;
import app.wire.KeyValueEntry;
import app.wire.MaterialsRequest;
import app.wire.MaterialsResponse;
import app.wire.StickerCategory;

/**
 * POST /api/materials answers a MaterialsResponse built from data/materials.json; each material's
 * package (data/materials/FILE) is served at /materials/FILE, and its url points there. A request
 * that already holds the current version gets status 2 and no catalogue (nothing new). The
 * catalogue's "store" part makes the filter store's sections (each a list of filter ids, from the
 * filter categories or the store's own materials) and its banners (an image and the filter it
 * opens); banner images, a category's image (its tab's art) and a material's thumbnail are
 * served at /materials/FILE too. A track's duration is its mp3 package's length (mp3agic reads it).
 */
public final class Materials {

    private Materials() {
    }

    /** Adds the API and one route per package file to server. */
    public static void register(LocalServer server) {
        server.route("/api/materials", Materials::materials);
        try {
            for (JsonElement category : catalogue().getAsJsonArray("categories")) {
                if (category.getAsJsonObject().has("image")) {
                    routeFile(server, category.getAsJsonObject().get("image").getAsString());
                }
                for (JsonElement item : category.getAsJsonObject().getAsJsonArray("materials")) {
                    routeMaterial(server, item.getAsJsonObject());
                }
            }
            JsonObject store = catalogue().getAsJsonObject("store");
            for (JsonElement item : store.getAsJsonArray("materials")) {
                routeMaterial(server, item.getAsJsonObject());
            }
            for (JsonElement banner : store.getAsJsonArray("banners")) {
                routeFile(server, banner.getAsJsonObject().get("image").getAsString());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Routes a material's package and, where it has one, its thumbnail (item sets thumbUrl). */
    private static void routeMaterial(LocalServer server, JsonObject m) {
        routeFile(server, m.get("file").getAsString());
        if (m.has("thumb")) {
            routeFile(server, m.get("thumb").getAsString());
        }
    }

    private static void routeFile(LocalServer server, final String file) {
        final String type = file.endsWith(".mp3") ? "audio/mpeg"
                : file.endsWith(".png") ? "image/png" : "application/zip";
        server.routeData("materials", file, type);
    }

    static JsonObject catalogue() throws IOException {
        return JsonParser.parseString(new String(LocalServer.readData("materials.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static LocalServer.Response materials(LocalServer server, LocalServer.Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return LocalServer.Response.status(405, "POST only");
        }
        MaterialsRequest ask = request.message(new MaterialsRequest(), LocalServer.PAY_KEY);
        JsonObject data = catalogue();
        MaterialsResponse answer = new MaterialsResponse();
        answer.version = data.get("version").getAsInt();
        if (ask.version >= answer.version) {
            answer.status = 2;
            return LocalServer.Response.message(answer, LocalServer.PAY_KEY);
        }
        answer.status = 1;
        JsonArray categories = data.getAsJsonArray("categories");
        answer.categories = new StickerCategory[categories.size()];
        Map<String, FilterItem> filters = new HashMap<>();
        for (int i = 0; i < categories.size(); i++) {
            JsonObject c = categories.get(i).getAsJsonObject();
            StickerCategory category = new StickerCategory();
            category.id = c.get("id").getAsString();
            category.key = c.get("key").getAsString();
            category.name = c.get("name").getAsString();
            category.type = c.get("type").getAsInt();
            if (c.has("image")) {
                category.imageUrl = server.baseUrl() + "/materials/" + c.get("image").getAsString();
            }
            JsonArray items = c.getAsJsonArray("materials");
            category.materials = new FilterItem[items.size()];
            for (int j = 0; j < items.size(); j++) {
                category.materials[j] = item(server, items.get(j).getAsJsonObject());
                if (category.type == 1) {
                    filters.put(category.materials[j].id, category.materials[j]);
                }
            }
            answer.categories[i] = category;
        }
        answer.filter = storeList(server, data.getAsJsonObject("store"), filters);
        return LocalServer.Response.message(answer, LocalServer.PAY_KEY);
    }

    /**
     * The filter store: its sections (ExtraItem) and its banners (KeyValueEntry: key the image url,
     * value the id of the filter a tap opens).
     */
    private static ItemList storeList(LocalServer server, JsonObject store, Map<String, FilterItem> filters) throws IOException {
        for (JsonElement m : store.getAsJsonArray("materials")) {
            FilterItem item = item(server, m.getAsJsonObject());
            filters.put(item.id, item);
        }
        ItemList list = new ItemList();
        JsonArray sections = store.getAsJsonArray("sections");
        list.extras = new ExtraItem[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            JsonObject s = sections.get(i).getAsJsonObject();
            ExtraItem section = new ExtraItem();
            section.name = s.get("name").getAsString();
            section.type = s.get("type").getAsInt();
            List<FilterItem> items = new ArrayList<>();
            for (JsonElement id : s.getAsJsonArray("materials")) {
                FilterItem item = filters.get(id.getAsString());
                if (item != null) {
                    items.add(item);
                }
            }
            section.materials = items.toArray(new FilterItem[0]);
            list.extras[i] = section;
        }
        JsonArray banners = store.getAsJsonArray("banners");
        list.items = new KeyValueEntry[banners.size()];
        for (int i = 0; i < banners.size(); i++) {
            JsonObject b = banners.get(i).getAsJsonObject();
            KeyValueEntry banner = new KeyValueEntry();
            banner.key = server.baseUrl() + "/materials/" + b.get("image").getAsString();
            banner.value = b.get("filter").getAsString();
            list.items[i] = banner;
        }
        return list;
    }

    private static FilterItem item(LocalServer server, JsonObject m) throws IOException {
        FilterItem item = new FilterItem();
        item.id = m.get("id").getAsString();
        item.name = m.get("name").getAsString();
        item.title = m.get("title").getAsString();
        item.key = m.get("key").getAsString();
        item.type = m.get("type").getAsInt();
        item.url = server.baseUrl() + "/materials/" + m.get("file").getAsString();
        if (m.has("thumb")) {
            item.thumbUrl = server.baseUrl() + "/materials/" + m.get("thumb").getAsString();
        }
        item.isNew = m.has("isNew") && m.get("isNew").getAsBoolean();
        if (m.has("defaultStrength")) {
            item.defaultStrength = m.get("defaultStrength").getAsInt();
        }
        // How a locked material is unlocked: "ad", "vip" or "coin"; none when it is free.
        if (m.has("method")) {
            item.method = m.get("method").getAsString();
        }
        if (m.has("icon")) {
            item.icon = m.get("icon").getAsString();
        }
        if (m.get("file").getAsString().endsWith(".mp3")) {
            item.duration = seconds(LocalServer.readData("materials/" + m.get("file").getAsString()));
        }
        return item;
    }

    /** The length in seconds (rounded) of an mp3, read by mp3agic from a copy in a file. */
    static int seconds(byte[] mp3) throws IOException {
        Path file = Files.createTempFile("track", ".mp3");
        try {
            return (int) new Mp3File(Files.write(file, mp3)).getLengthInSeconds();
        } catch (BaseException e) {
            throw new IOException(e);
        } finally {
            Files.delete(file);
        }
    }
}
