package type;

/**
 * What a native ad promotes: an app to install, or other content.
 */
public enum NativeAdType {
    AppInstall,
    Content
}
