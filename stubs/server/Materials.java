// Stand-in for the app's "materials" API (part of the local server, stubs/server/LocalServer.java): the catalogue of filters, stickers and music, and their package files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.wire.ExtraItem;
import app.wire.FilterItem;
import app.wire.ItemList;
import app.wire.MaterialsRequest;
import app.wire.MaterialsResponse;
import app.wire.StickerCategory;

/**
 * POST /api/materials answers a MaterialsResponse built from data/materials.json; each material's
 * package (data/materials/FILE) is served at /materials/FILE, and its url points there. A request
 * that already holds the current version gets status 2 and no catalogue (nothing new).
 */
public final class Materials {

    private Materials() {
    }

    /** Adds the API and one route per package file to server. */
    public static void register(LocalServer server) {
        server.route("/api/materials", Materials::materials);
        try {
            for (JsonElement category : catalogue().getAsJsonArray("categories")) {
                for (JsonElement item : category.getAsJsonObject().getAsJsonArray("materials")) {
                    final String file = item.getAsJsonObject().get("file").getAsString();
                    server.route("/materials/" + file, (s, request) -> new LocalServer.Response(200,
                            file.endsWith(".mp3") ? "audio/mpeg" : "application/zip",
                            LocalServer.readData("materials/" + file)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
        List<FilterItem> filters = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            JsonObject c = categories.get(i).getAsJsonObject();
            StickerCategory category = new StickerCategory();
            category.id = c.get("id").getAsString();
            category.key = c.get("key").getAsString();
            category.name = c.get("name").getAsString();
            category.type = c.get("type").getAsInt();
            JsonArray items = c.getAsJsonArray("materials");
            category.materials = new FilterItem[items.size()];
            for (int j = 0; j < items.size(); j++) {
                category.materials[j] = item(server, items.get(j).getAsJsonObject());
                if (category.type == 1) {
                    filters.add(category.materials[j]);
                }
            }
            answer.categories[i] = category;
        }
        // The store's sections: every filter under one heading.
        ExtraItem section = new ExtraItem();
        section.name = "Filters";
        section.materials = filters.toArray(new FilterItem[0]);
        answer.filter = new ItemList();
        answer.filter.extras = new ExtraItem[]{section};
        return LocalServer.Response.message(answer, LocalServer.PAY_KEY);
    }

    private static FilterItem item(LocalServer server, JsonObject m) {
        FilterItem item = new FilterItem();
        item.id = m.get("id").getAsString();
        item.name = m.get("name").getAsString();
        item.title = m.get("title").getAsString();
        item.key = m.get("key").getAsString();
        item.type = m.get("type").getAsInt();
        item.url = server.baseUrl() + "/materials/" + m.get("file").getAsString();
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
        return item;
    }
}
