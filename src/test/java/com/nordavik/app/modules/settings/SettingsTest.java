package com.nordavik.app.modules.settings;

import static com.nordavik.app.modules.settings.Screens.start;
import static com.nordavik.app.modules.settings.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.nordavik.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.AppConfig;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SettingsTest {

    /** The switch in the settings row titled title. */
    private static CompoundButton switchOf(Activity settings, String title) {
        View row = withText(settings, title);
        while (!(row.getParent() instanceof android.widget.ExpandableListView)) {
            row = (View) row.getParent();
        }
        return ((ViewGroup) row).findViewById(R.id.switch_1);
    }

    private static Activity openSettings() {
        // as the home screen's more menu starts it
        return start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    @Test
    public void theSwitchesAreKeptAcrossARestartAndEveryRowIsShown() {
        Activity settings = openSettings();
        for (String row : new String[]{"Become VIP", "VIP exchange code", "Buy coins", "Rate us", "Feedback", "FAQ", "About"}) {
            withText(settings, row);
        }
        CompoundButton beauty = switchOf(settings, "Automatic beauty");
        CompoundButton watermark = switchOf(settings, "Logo watermark");
        CompoundButton sound = switchOf(settings, "Shutter sound");
        assertTrue(beauty.isChecked() && watermark.isChecked() && sound.isChecked());

        Screens.tap(watermark);
        Screens.tap(sound);
        assertFalse(AppConfig.getInstance().getBoolean("is_logo_watermark"));
        assertFalse(AppConfig.getInstance().getBoolean("is_shutter_sound"));
        assertTrue(AppConfig.getInstance().getBoolean("is_automatic_beauty"));

        Activity again = openSettings();
        assertTrue(switchOf(again, "Automatic beauty").isChecked());
        assertFalse(switchOf(again, "Logo watermark").isChecked());
        assertFalse(switchOf(again, "Shutter sound").isChecked());
        assertEquals("Settings", ((androidx.appcompat.app.AppCompatActivity) again).getSupportActionBar().getTitle());
    }
}
