/*
 * Carries photo-editing arguments between screens by round-tripping them through a Bundle.
 * fromBundle reads each optional key only when it is present and otherwise keeps the field
 * default. toBundle writes optional fields only when they are non-null, so a null field is left
 * out of the bundle rather than stored as null. Ratio, rotation and the need-result flag are
 * always written and read, with 0 or false as their defaults.
 */
package app.ui.capture;

import android.net.Uri;
import android.os.Bundle;

public class PhotoArgs {

    /**
     * A null bundle yields an instance with every field at its default instead of failing.
     */
    public static PhotoArgs fromBundle(Bundle bundle) {
        PhotoArgs photoArgs = new PhotoArgs();
        if (bundle == null) {
            return photoArgs;
        }
        if (bundle.containsKey("EXTRA_IMAGE_PATH")) {
            photoArgs.imagePath = bundle.getString("EXTRA_IMAGE_PATH");
        }
        if (bundle.containsKey("click_from")) {
            photoArgs.clickFrom = bundle.getString("click_from");
        }
        if (bundle.containsKey("EXTRA_STICKER_NAME")) {
            photoArgs.stickerName = bundle.getString("EXTRA_STICKER_NAME");
        }
        if (bundle.containsKey("EXTRA_FILTER_NAME")) {
            photoArgs.filterName = bundle.getString("EXTRA_FILTER_NAME");
        }
        // getInt returns 0 and getBoolean returns false when a key is absent, matching the field
        // defaults, so no containsKey check is needed.
        photoArgs.imageRatio = bundle.getInt("EXTRA_IMAGE_RATIO");
        photoArgs.imageRotation = bundle.getInt("EXTRA_IMAGE_ROTATION");
        photoArgs.needResult = bundle.getBoolean("need_result");
        if (bundle.containsKey("save_uri")) {
            photoArgs.saveUri = bundle.getParcelable("save_uri");
        }
        return photoArgs;
    }

    /**
     * Writes the same keys that fromBundle reads, so fromBundle(toBundle()) restores every field.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.imagePath != null) {
            bundle.putString("EXTRA_IMAGE_PATH", this.imagePath);
        }
        if (this.clickFrom != null) {
            bundle.putString("click_from", this.clickFrom);
        }
        if (this.stickerName != null) {
            bundle.putString("EXTRA_STICKER_NAME", this.stickerName);
        }
        if (this.filterName != null) {
            bundle.putString("EXTRA_FILTER_NAME", this.filterName);
        }
        bundle.putInt("EXTRA_IMAGE_RATIO", this.imageRatio);
        bundle.putInt("EXTRA_IMAGE_ROTATION", this.imageRotation);
        bundle.putBoolean("need_result", this.needResult);
        if (this.saveUri != null) {
            bundle.putParcelable("save_uri", this.saveUri);
        }
        return bundle;
    }

    public String imagePath = null;
    public String clickFrom = null;
    public String stickerName = null;
    public String filterName = null;
    public int imageRatio = 0;
    public int imageRotation = 0;
    public boolean needResult = false;
    public Uri saveUri = null;
}
