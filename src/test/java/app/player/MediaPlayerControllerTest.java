package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MediaPlayerControllerTest {

    @Test
    public void aSeekRightAfterOpenIsKeptUntilPlaybackStarts() throws Exception {
        File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "calm.mp3");
        try (FileOutputStream out = new FileOutputStream(music)) {
            out.write(new byte[64]);
        }
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        MediaPlayerController controller = MediaPlayerController.getInstance();
        MediaPlayerController.StateListener listener = (mp, src, state) -> player.set(mp);
        controller.addListener(listener);
        try {
            assertTrue(controller.open(Uri.fromFile(music), false));
            controller.seekTo(2500);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(5, controller.getState());
            assertTrue(player.get().getCurrentPosition() >= 2500);
        } finally {
            controller.removeListener(listener);
            controller.stop();
        }
    }
}
