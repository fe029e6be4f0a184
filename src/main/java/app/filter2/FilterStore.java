/*
 * Holds filter state shared across the app: a strength per material id, the set of tapped ids, and
 * a title-to-material index filled by the register methods. The tapped ids decide whether a "new"
 * marker still applies to a material or a group. The single instance is built when the class
 * loads, and at that point it reads the clicked ids and saved strengths from AppConfig. Clicked
 * ids are written back on every change, while strengths stay in memory until saveStrengths is
 * called.
 */
package app.filter2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.wire.FilterItem;
import app.wire.StickerCategory;

public class FilterStore {

    private Set<String> clickedIds = new HashSet<>(); //点击时添加素材id
    private Map<String, Integer> strengthById = new HashMap<>();  //id与强度的映射
    private Map<String, FilterItem> materialsByTitle = new HashMap<>();  //title对应素材
    /**
     * Created eagerly at class load; the constructor reads AppConfig at that moment.
     */
    private static FilterStore instance = new FilterStore();

    public static FilterStore getInstance() {
        return instance;
    }

    private FilterStore() {
        this.clickedIds.addAll(AppConfig.getInstance().getStringSet("clicked_item"));
        this.loadStrengths();
    }

    /**
     * Parses the JSON that saveStrengths writes, an array of {id, strength}. Entries with an empty
     * id are skipped and a missing strength reads as 0. Malformed JSON stops the load but keeps
     * the entries read so far.
     */
    private void loadStrengths() {
        String s = AppConfig.getInstance().getString("filter_strength");
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray array = new JSONArray(s);

                for(int i = 0; i < array.length(); ++i) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String id = jsonObject.optString("id");
                    int strength = jsonObject.optInt("strength");
                    if (!TextUtils.isEmpty(id)) {
                        this.strengthById.put(id, strength);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void markClicked(String id) {
        // Writes to AppConfig only when the id is new, so repeated taps cost no write.
        if (!this.clickedIds.contains(id)) {
            this.clickedIds.add(id);
            AppConfig.getInstance().putStringSet("clicked_item", this.clickedIds);
        }

    }

    public void clearClicked() {
        this.clickedIds.clear();
        AppConfig.getInstance().putStringSet("clicked_item", this.clickedIds);
    }

    public int getStrength(String id) {
        // Ids never adjusted get 80.
        return this.strengthById.containsKey(id) ? this.strengthById.get(id) : 80;
    }

    public FilterItem getMaterial(String title) {
        return this.materialsByTitle.get(title);
    }

    public int getDefaultStrength(String title) {
        FilterItem item = this.materialsByTitle.get(title);
        // Unknown titles give 0.
        return item == null ? 0 : item.defaultStrength;
    }

    public boolean isUnclicked(FilterItem filterItem) {
        // A material counts as unclicked only while it is flagged new and its id has not been
        // tapped.
        return filterItem != null && filterItem.id != null && filterItem.isNew &&
                !this.clickedIds.contains(filterItem.id);
    }

    public boolean isGroupUnclicked(StickerCategory group) {
        // The my_sticker group never counts, and tapping the group itself clears its marker;
        // otherwise one unclicked member is enough.
        if (group != null && group.id != null) {
            if (group.id.equals("my_sticker")) {
                return false;
            } else if (group.materials == null) {
                return false;
            } else if (this.clickedIds.contains(group.id)) {
                return false;
            } else {
                int count = group.materials.length;

                for(int i = 0; i < count; ++i) {
                    FilterItem material = group.materials[i];
                    if (this.isUnclicked(material)) {
                        return true;
                    }
                }

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Serialises every stored strength into the format loadStrengths reads.
     */
    public void saveStrengths() {
        JSONArray array = new JSONArray();

        try {
            Iterator<Map.Entry<String, Integer>> iterator = this.strengthById.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                JSONObject object = new JSONObject();
                object.put("id", entry.getKey());
                object.put("strength", entry.getValue());
                array.put(object);
            }

            String json = array.toString();
            AppConfig.getInstance().putString("filter_strength", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setStrength(String id, int strength) {
        // Clamps to 0–100, so 120 becomes 100 and -5 becomes 0. The value is not persisted until
        // saveStrengths runs.
        if (strength < 0) {
            strength = 0;
        } else if (strength > 100) {
            strength = 100;
        }

        this.strengthById.put(id, strength);
    }

    public void registerGroups(List<StickerCategory> groups) {
        if (groups != null) {
            Iterator<StickerCategory> iterator = groups.iterator();

            while(iterator.hasNext()) {
                StickerCategory group = iterator.next();
                if (group != null) {
                    this.registerMaterialArray(group.materials);
                }
            }
        }

    }

    public void registerMaterials(List<FilterItem> filters) {
        if (filters != null) {
            Iterator<FilterItem> iterator = filters.iterator();

            while(iterator.hasNext()) {
                FilterItem material = iterator.next();
                this.registerMaterial(material);
            }
        }

    }

    public void registerMaterial(FilterItem filter) {
        if (filter != null && filter.title != null) {
            // A later material with the same title replaces the earlier one; untitled materials
            // are skipped.
            this.materialsByTitle.put(filter.title, filter);
        }

    }

    public void registerMaterialArray(FilterItem[] materialItem) {
        if (materialItem != null) {
            FilterItem[] items = materialItem;
            int count = materialItem.length;

            for(int i = 0; i < count; ++i) {
                FilterItem material = items[i];
                this.registerMaterial(material);
            }
        }

    }

    /**
     * Music materials are looked up by title like the others (the analytics read a track's
     * method through getDefaultStrength).
     */
    public void setMusicItems(List<FilterItem> musicItems) {
        this.registerMaterials(musicItems);
    }
}
