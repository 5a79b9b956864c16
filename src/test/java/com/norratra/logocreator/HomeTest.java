/*
 * Starts the app unpaid and walks the home screen. Each of the three screen tiles must open its
 * activity, and pressing back must return to MainActivity. The three link tiles are then tapped in
 * one run. Their intents, recorded in d.intents in tap order, must be the developer page, a share
 * intent wrapping an ACTION_SEND with the store link, and the store page.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;


import com.norratra.logocreator.logomaker.main.MainActivity;
import com.norratra.logocreator.logomaker.posterbg.BackgroundActivity;
import com.norratra.logocreator.logomaker.posterbg.SavedworkActivity;
import com.norratra.logocreator.logomodul.LogoCatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;


/** The home screen's tiles open their screens, its links start their intents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox with the other tests: MainActivity's native library loads once per JVM
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    /**
     * Wraps each test in the ExternalResource returned by AppDriver.apiStandIn.
     */
    @Rule
    public final ExternalResource api = AppDriver.apiStandIn();

    @Test
    public void tilesOpenTheirScreensAndLinksTheirIntents() throws Exception {
        AppDriver d = new AppDriver();
        d.start();
        d.idle();
        assertEquals(View.GONE, d.top().findViewById(R.id.img_drawable).getVisibility()); // unpaid: ad slot, no animation
        // tiles and screens are parallel arrays: tiles[i] must open screens[i].
        String[] tiles = {"lay_template", "lay_poster", "lay_photos"};
        Class<?>[] screens = {LogoCatActivity.class, BackgroundActivity.class, SavedworkActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            d.step("tap:" + tiles[i]);
            assertEquals(screens[i], d.top().getClass());
            // Presses back at most three times and stops once MainActivity is on top. A screen
            // that never returns then fails the assertion below instead of looping.
            for (int k = 0; k < 3 && !(d.top() instanceof MainActivity); k++) d.step("back");
            assertTrue(d.top() instanceof MainActivity);
        }
        d.run("tap:lay_more;tap:iv_share;tap:iv_rate");
        String store = "https://play.google.com/store/apps/";
        // Exactly three intents, one per tapped tile: index 0 comes from lay_more, 1 from iv_share
        // and 2 from iv_rate.
        assertEquals(3, d.intents.size());
        assertTrue(d.intents.get(0).getDataString().startsWith(store + "developer?id="));
        // The share tile's intent carries the actual ACTION_SEND under EXTRA_INTENT, as a chooser
        // intent does.
        Intent share = d.intents.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store + "details?id=com.norratra.logocreator", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(store + "details?id=com.norratra.logocreator", d.intents.get(2).getDataString());
    }
}
