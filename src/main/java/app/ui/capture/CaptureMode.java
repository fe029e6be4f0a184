/*
 * Enumerates the two capture modes: video and photograph.
 */
package app.ui.capture;

public enum CaptureMode {
    VIDEO,
    PHOTOGRAPH
};
