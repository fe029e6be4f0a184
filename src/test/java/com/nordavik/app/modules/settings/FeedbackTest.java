package com.nordavik.app.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nordavik.app.R;
import com.nordavik.app.modules.settings.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.SettingsRoutes;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FeedbackTest {

    private static Activity openFeedback() {
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        Screens.tap(settings, "Feedback");
        Activity feedback = Screens.startNext();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        return feedback;
    }

    @Test
    public void aFeedbackTextReachesTheServerAndClosesTheScreen() throws Exception {
        Activity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.contentEt)).setText("The timer button is too small");
        ((EditText) feedback.findViewById(R.id.userEmailEt)).setText("user@mail.example");
        Screens.tap(feedback, "Submit");

        Screens.await("feedback stored", () -> SettingsRoutes.feedbackReceived().contains("The timer button is too small"));
        Screens.await("screen closed", feedback::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTextIsNotSentAndBackLeavesTheScreen() throws Exception {
        Activity feedback = openFeedback();
        int stored = SettingsRoutes.feedbackReceived().size();
        ((EditText) feedback.findViewById(R.id.contentEt)).setText("   ");
        Screens.tap(feedback, "Submit");
        Thread.sleep(300);
        Screens.await("toast", () -> "Please tell us what happened first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored, SettingsRoutes.feedbackReceived().size());
        assertFalse(feedback.isFinishing());

        feedback.onBackPressed();
        assertTrue(feedback.isFinishing());
    }
}
