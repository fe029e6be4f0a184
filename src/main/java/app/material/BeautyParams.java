/*
 * Parses an optional beauty-settings JSON object into six integer fields. fromJson returns null
 * for a null object, and any key that is missing or not an integer reads as -1.
 */
package app.material;

import org.json.JSONObject;

public class BeautyParams {
    public int eye;
    public int chin;
    public int cheek;
    public int rosy;
    public int white;
    public int dermabrasion;

    public static BeautyParams fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BeautyParams params = new BeautyParams();
        params.eye = json.optInt("eye", -1);
        params.chin = json.optInt("chin", -1);
        params.cheek = json.optInt("cheek", -1);
        params.rosy = json.optInt("rosy", -1);
        params.white = json.optInt("white", -1);
        params.dermabrasion = json.optInt("dermabrasion", -1);
        return params;
    }
}
