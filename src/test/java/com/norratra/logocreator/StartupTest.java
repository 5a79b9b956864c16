/*
 * Starts the app from its launcher and checks that the splash runs its billing check first, then
 * hands over to the home screen with its six tile labels.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.norratra.logocreator.logomaker.main.MainActivity;
import com.norratra.logocreator.logomaker.main.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The launcher's splash, its billing check, then the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox with the other tests: MainActivity's native library loads once per JVM
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartupTest {

    @Test
    public void splashChecksBillingThenHomeShowsItsTiles() throws Exception {
        AppDriver d = new AppDriver();
        d.start();
        // The looper is paused, so start returns while the splash is still on top.
        assertTrue(d.top() instanceof SplashScreen);
        // the billing check has called back and stored the unpaid state
        assertFalse(d.app.getSharedPreferences("InAppDataBase", 0).getBoolean("Is_Purchased", true));
        // Idling lets the splash move on to MainActivity.
        d.idle();
        assertTrue(d.top() instanceof MainActivity);
        // ids and words are parallel arrays: txt1 must read "Templates", and so on in order.
        String[] ids = {"txt1", "txt2", "txt3", "txt4", "txt5", "txt6"}, words = {"Templates", "Posters", "My Work", "More Apps", "Share", "Rate Us"};
        for (int i = 0; i < ids.length; i++) assertEquals(words[i], ((TextView) d.find(ids[i])).getText().toString());
    }
}
