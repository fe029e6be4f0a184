package com.nordavik.app.modules.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.lbe.media.video.VideoInfo;
import com.nordavik.app.R;

import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class VideoCutActivityTest {

    private ActivityController<VideoCutActivity> open(String path, long toUs) {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCutActivity.start(preview, 1001, path, null, 0L, toUs, 0);
        Intent intent = shadowOf(preview).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(VideoCutActivity.class, intent).setup();
    }

    @Test
    public void tappedHandlesSetTheRangeThatComesBackWith200() {
        String path = VideoTakes.record(3000);
        long durationUs = new VideoInfo(path).getDurationUs();
        VideoCutActivity activity = open(path, durationUs).get();
        long step = durationUs / 15;

        activity.findViewById(R.id.cut_start).performClick();
        activity.findViewById(R.id.cut_start).performClick();
        activity.findViewById(R.id.cut_end).performClick();
        TextView time = activity.findViewById(R.id.video_cut_time);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new DecimalFormat("#.#").format((durationUs - 3 * step) / 1e6) + "s", time.getText().toString());

        activity.findViewById(R.id.video_cut_done).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(200, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(2 * step, result.getLongExtra("extra_video_from_us", -1), 1000);
        assertEquals(durationUs - step, result.getLongExtra("extra_video_to_us", -1), 1000);
        assertEquals(2 * step / 1000, result.getIntExtra("EXTRA_MUSIC_START_TIME", -1), 1);
    }

    @Test
    public void thePlayCursorFollowsPlaybackAndStopsWhileTheScreenIsAway() {
        String path = VideoTakes.record(3000);
        ActivityController<VideoCutActivity> controller = open(path, new VideoInfo(path).getDurationUs());
        float before = controller.get().findViewById(R.id.cut_cursor).getTranslationX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        float playing = controller.get().findViewById(R.id.cut_cursor).getTranslationX();
        assertTrue(playing > before);

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(playing, controller.get().findViewById(R.id.cut_cursor).getTranslationX(), 0.01f);
        // The video shows on black, not on a colour made from the colour's resource id.
        SurfaceView surface = controller.get().findViewById(R.id.cut_video);
        assertEquals(0xFF000000, ((ColorDrawable) surface.getBackground()).getColor());
    }

    @Test
    public void thePlayCursorAlsoFollowsPlaybackOfARangeThatStartsLater() {
        String path = VideoTakes.record(3000);
        long durationUs = new VideoInfo(path).getDurationUs();
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCutActivity.start(preview, 1001, path, null, durationUs / 2, durationUs, 0);
        Intent intent = shadowOf(preview).getNextStartedActivityForResult().intent;
        VideoCutActivity activity = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();
        float before = activity.findViewById(R.id.cut_cursor).getTranslationX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.findViewById(R.id.cut_cursor).getTranslationX() > before);
    }
}
