package com.nordavik.app.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordavik.app.R;
import com.nordavik.app.modules.settings.about.LocalPolicyActivity;
import com.nordavik.app.modules.settings.about.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AboutTest {

    private static CharSequence titleOf(Activity activity) {
        return ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().getTitle();
    }

    @Test
    public void theAboutRowsOpenThePrivacyPageAndTheLocalRefundAndContactTexts() {
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        Screens.tap(settings, "About");
        Activity about = Screens.startNext();
        assertEquals("About", titleOf(about));
        assertEquals("entering about is logged once", 1, ShadowLog.getLogs().stream()
                .filter(l -> l.msg != null && l.msg.contains("event_enter_about")).count());

        Screens.tap(about, "Privacy policy");
        Activity policy = Screens.startNext();
        assertEquals(PolicyActivity.class, policy.getClass());
        assertEquals("https://help.example/privacy-policy",
                shadowOf((WebView) policy.findViewById(R.id.wv_content)).getLastLoadedUrl());

        Screens.tap(about, "Refund policy");
        Activity refund = Screens.startNext();
        assertEquals(LocalPolicyActivity.class, refund.getClass());
        assertEquals("Refund policy", titleOf(refund));
        assertTrue(((TextView) refund.findViewById(R.id.tv_content)).getText().toString().contains("refund"));

        Screens.tap(about, "Contact us");
        Activity contact = Screens.startNext();
        assertEquals("Contact us", titleOf(contact));
        assertTrue(((TextView) contact.findViewById(R.id.tv_content)).getText().toString().contains("feedback@help.example"));
    }
}
