package assets;

/**
 * Paths of files shipped in the app's assets, in the form image loaders read.
 */
public class ResourceUtils {

    public static String assetPath(String name) {
        return "file:///android_asset/" + name;
    }
}
