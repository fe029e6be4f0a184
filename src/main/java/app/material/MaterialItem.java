/*
 * Holds one material description parsed from a JSON string: a filter name, optional beauty
 * parameters, and an optional template object whose id is copied out. fromJson returns null on
 * empty text or malformed JSON, printing the stack trace in the latter case. setTemplatePath is
 * separate from parsing and derives templateDir from the parent of the given path.
 */
package app.material;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialItem {
    public String filter;
    public BeautyParams beauty;
    public String templatePath;
    public String templateDir;
    public int templateId;
    public JSONObject templateJson;

    public String cover;
    public String icon;
    public String name;

    public static MaterialItem fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            MaterialItem item = new MaterialItem();
            // The null fallback leaves filter null when the key is absent, rather than an empty
            // string.
            item.filter = json.optString("filter", null);
            item.beauty = BeautyParams.fromJson(json.optJSONObject("beauty"));
            item.setTemplate(json.optJSONObject("template"));
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setTemplatePath(String path) {
        this.templatePath = path;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            File dir = file.getParentFile();
            // A bare file name has no parent, so templateDir keeps whatever value it had before.
            if (dir != null) {
                this.templateDir = dir.getAbsolutePath();
            }
        }
    }

    public void setTemplate(JSONObject template) {
        this.templateJson = template;
        if (template != null) {
            // A template without an id sets templateId to 0; a null template leaves the previous
            // id untouched.
            this.templateId = template.optInt("id", 0);
        }
    }
}
