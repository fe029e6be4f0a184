/*
 * Carries video-editing arguments between screens by round-tripping them through a Bundle.
 * fromBundle sets each optional field only when its key is present. toBundle writes optional
 * fields only when they are non-null, so missing values stay absent. The image ratio and the
 * need-result flag are always written and read, with 0 and false as defaults. Sticker names travel
 * as a string list instead of the single name that PhotoArgs uses.
 */
package app.ui.capture;

import android.os.Bundle;

import java.util.ArrayList;

public class VideoArgs {

    /**
     * A null bundle yields an instance with every field at its default.
     */
    public static VideoArgs fromBundle(Bundle bundle) {
        VideoArgs videoArgs = new VideoArgs();
        if (bundle == null) {
            return videoArgs;
        }
        if (bundle.containsKey("extra_video_path")) {
            videoArgs.videoPath = bundle.getString("extra_video_path");
        }
        if (bundle.containsKey("EXTRA_MUSIC_NAME")) {
            videoArgs.musicName = bundle.getString("EXTRA_MUSIC_NAME");
        }
        if (bundle.containsKey("EXTRA_MUSIC_LOCAL_PATH")) {
            videoArgs.musicLocalPath = bundle.getString("EXTRA_MUSIC_LOCAL_PATH");
        }
        if (bundle.containsKey("EXTRA_FILTER_NAME")) {
            videoArgs.filterName = bundle.getString("EXTRA_FILTER_NAME");
        }
        if (bundle.containsKey("EXTRA_STICKER_NAME")) {
            // The key is the same one PhotoArgs uses for a single string name, but here it holds a
            // list of strings.
            videoArgs.stickerNames = bundle.getStringArrayList("EXTRA_STICKER_NAME");
        }
        // Absent keys read back as 0 and false, the same values as the field defaults.
        videoArgs.imageRatio = bundle.getInt("EXTRA_IMAGE_RATIO");
        videoArgs.needResult = bundle.getBoolean("need_result");
        return videoArgs;
    }

    /**
     * Uses the same keys that fromBundle reads, so a round trip through both methods restores
     * every field.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.videoPath != null) {
            bundle.putString("extra_video_path", this.videoPath);
        }
        if (this.musicName != null) {
            bundle.putString("EXTRA_MUSIC_NAME", this.musicName);
        }
        if (this.musicLocalPath != null) {
            bundle.putString("EXTRA_MUSIC_LOCAL_PATH", this.musicLocalPath);
        }
        if (this.filterName != null) {
            bundle.putString("EXTRA_FILTER_NAME", this.filterName);
        }
        if (this.stickerNames != null) {
            bundle.putStringArrayList("EXTRA_STICKER_NAME", this.stickerNames);
        }
        bundle.putInt("EXTRA_IMAGE_RATIO", this.imageRatio);
        bundle.putBoolean("need_result", this.needResult);
        return bundle;
    }

    public String videoPath = null;
    public String musicName = null;
    public String musicLocalPath = null;
    public String filterName = null;
    public ArrayList<String> stickerNames = null;
    public int imageRatio = 0;
    public boolean needResult = false;
}
