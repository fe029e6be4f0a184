package music;

import com.nordavik.app.modules.gallery.model.MediaInfo;

/**
 * One row of the local music list: the device's audio file the player row shows (album art,
 * artist, name and duration).
 */
public class MusicItemViewModel {

    private final MediaInfo mediaInfo;

    public MusicItemViewModel(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
