package com.nordavik.app.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nordavik.app.modules.settings.feedback.FeedbackActivity;
import com.nordavik.app.modules.settings.rating.RatingGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.config.AppConfig;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class RatingTest {

    @Test
    public void rateUsFromSettingsShowsTheFiveStarsAndOpensTheStorePage() {
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        Screens.tap(settings, "Rate us");
        // the finger animation loops until the guide closes: frames come only as time passes
        ShadowChoreographer.setPaused(true);
        Activity rating = Screens.startNext();
        assertEquals(RatingGuideActivity.class, rating.getClass());
        assertTrue(AppConfig.getInstance().getBoolean("rate_guide_shown"));

        Screens.tap(rating, "Rate 5 stars");
        Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.nordavik.app", store.getDataString());
        assertTrue("the guide ends with its dialog", rating.isFinishing());
    }

    @Test
    public void fromHomeItAsksFirstAndANoLeadsToFeedback() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), RatingGuideActivity.class)
                .putExtra("EXTRA_BY_SOURCE", "home");
        ShadowChoreographer.setPaused(true);
        Activity rating = Screens.start(home);
        Screens.withText(rating, "Do you enjoy Nordavik Camera?");

        Screens.tap(rating, "Not really");
        Screens.tap(rating, "Sure");
        Intent feedback = shadowOf(rating).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("rateus", feedback.getStringExtra("EXTRA_BY_SOURCE"));
        assertTrue(rating.isFinishing());
    }
}
