package com.nordavik.app.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.nordavik.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FaqTest {

    @Test
    public void theFaqRowOpensTheHelpPageInTheWebView() {
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        Screens.tap(settings, "FAQ");
        Activity faq = Screens.startNext();

        assertEquals(FaqActivity.class, faq.getClass());
        assertEquals("FAQ", ((androidx.appcompat.app.AppCompatActivity) faq).getSupportActionBar().getTitle());
        WebView page = faq.findViewById(R.id.wv_content);
        assertEquals("https://help.example/faq", shadowOf(page).getLastLoadedUrl());
    }
}
