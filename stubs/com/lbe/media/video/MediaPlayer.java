// Stand-in for com.lbe.media.video.MediaPlayer (the com.lbe media library is not served): only its
// playback listener, which the video player controller (videoplayer.VideoPlayerController) calls.
package com.lbe.media.video;

public class MediaPlayer {

    /** A clip's playback began (again, when looping) or ended. */
    public interface IPlayListener {
        void onPlayStart();

        void onPlayStop();
    }
}
