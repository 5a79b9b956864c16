/*
 * Checks MainActivity's rules through an AppDriver that starts the app from its launcher and
 * drives it with step strings. Each test gets a new driver from home, which can answer the
 * permission request at first start and waits until MainActivity is on top. The purchase test
 * reports a purchase through BillingClient.StandIn before the start, so the splash's billing check
 * finds it. It clears that purchase in finally, so later tests in the same JVM start unpaid.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.norratra.logocreator.logomaker.main.MainActivity;
import com.norratra.logocreator.logomodul.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/** MainActivity's rules: the exit dialog, the sticker folders on the permission grant, ads and the purchase state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox with the other tests: MainActivity's native library loads once per JVM
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeRulesTest {

    /**
     * grantAtStart has to be set before start, because the permission answer is given during the
     * first launch.
     */
    private AppDriver home(boolean grantAtStart) throws Exception {
        AppDriver d = new AppDriver();
        d.grantAtStart = grantAtStart;
        d.start();
        // The idle lets the splash hand over to MainActivity before the type check below.
        d.idle();
        assertTrue(d.top() instanceof MainActivity);
        return d;
    }

    @Test
    public void exitDialogYesStaysNoEnds() throws Exception {
        AppDriver d = home(true);
        Activity main = d.top();
        // Answering "yes" to the exit dialog keeps the app running, so only the activity's own
        // window is left among the roots.
        d.run("back;tap:yes");
        assertEquals(1, d.roots().size()); // the dialog has closed
        assertSame(main, d.top());
        assertFalse(main.isFinishing());
        // Answering "no" finishes MainActivity, and with no activity left, top returns null.
        d.run("back;tap:no");
        assertTrue(main.isFinishing());
        assertNull(d.top());
    }

    @Test
    public void grantingPermissionsMakesStickerFolders() throws Exception {
        AppDriver d = home(false); // asked at first start, the user grants
        File base = new File(d.app.getFilesDir(), ".Logo Maker Stickers");
        // Folders cat0 to cat30 must exist and cat31 must not. The loop therefore runs to 31
        // inclusive and expects a directory only while i < 31; the message names the folder that
        // failed.
        for (int i = 0; i <= 31; i++) assertEquals("cat" + i, i < 31, new File(base, "sticker/cat" + i).isDirectory());
        // The preferences store the path of category1 under the base folder as the sticker
        // directory.
        assertEquals(new File(base, "category1").getPath(), d.app.getSharedPreferences("InAppDataBase", 0).getString(ApiConfig.stickerDirKey, null));
    }

    @Test
    public void purchaseFoundAtStartTurnsAdsOff() throws Exception {
        BillingClient.StandIn.reportPurchase("logo_yearly");
        try {
            AppDriver d = home(true); // the splash's billing check finds the purchase
            assertTrue(d.app.getSharedPreferences("InAppDataBase", 0).getBoolean("Is_Purchased", false));
            // A visible img_drawable marks the paid home screen; HomeTest expects GONE when
            // unpaid.
            assertEquals(View.VISIBLE, d.top().findViewById(R.id.img_drawable).getVisibility());
            // With the purchase stored, one tap on the photos tile takes the app off MainActivity.
            d.step("tap:lay_photos");
            assertFalse(d.top() instanceof MainActivity);
        } finally {
            BillingClient.StandIn.clearPurchases();
        }
    }
}
