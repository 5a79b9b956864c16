/*
 * Exercises the plans screen and the template locks reached from the template list, both unpaid
 * and with a purchase reported through BillingClient.StandIn. prices joins the four plan buttons'
 * texts into one string. purchased reads the flag from InAppDataBase. locked checks the lock icon
 * on a thumbnail of the first template row after scrolling it into view. tearDown clears any
 * reported purchase so the next test starts unpaid; each test has its own driver from setUp and
 * calls start itself.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.android.billingclient.api.BillingClient;
import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.logomodul.LogoActivitynew;
import com.norratra.logocreator.logomodul.PremeumeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;


/** The plans dialog, rating, buying (unpaid), the premium screen; a test's reported purchase unlocks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseTest {
    @Rule
    public final ExternalResource api = AppDriver.apiStandIn();
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        BillingClient.StandIn.clearPurchases();
    }

    private String text(String id) {
        return String.valueOf(((TextView) d.find(id)).getText());
    }

    private String prices() {
        // Joins the texts in the order one month, three, six, one year, separated by single
        // spaces, matching the expected strings below.
        return text("btn_one_month") + " " + text("btn_three_month") + " " + text("btn_six_month") + " " + text("btn_one_year");
    }

    private boolean purchased() {
        return InAppDataBase.getInstance(d.app).Is_Purchased();
    }

    /** The n-th thumbnail of the first template row (scrolled to). */
    private View thumb(int n) {
        RecyclerView row = (RecyclerView) d.find("recyclerView");
        // scrollToPosition only asks for a scroll. The idle lets layout bind row n; without it
        // findViewHolderForAdapterPosition could return null and the next line would throw.
        row.scrollToPosition(n);
        d.idle(200, 2000);
        return row.findViewHolderForAdapterPosition(n).itemView;
    }

    private boolean locked(int n) {
        return thumb(n).findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE;
    }

    @Test
    public void plansDialogRateAndUnpaidPurchase() throws Exception {
        d.start();
        d.run("wait;tap:lay_template;wait;tap:iv_pro");
        // These are the full prices shown before the user rates.
        assertEquals("$2.99 $6.99 $11.99 $19.99", prices());
        // Rating records a store ACTION_VIEW as the newest intent, after which the dialog shows
        // the lower prices.
        d.step("tap:btn_rate");
        Intent store = d.intents.get(d.intents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.norratra.logocreator"));
        assertEquals("$1.99 $4.99 $8.99 $14.99", prices());
        // The stand-in answers the flow unpaid: nothing unlocks.
        d.run("tap:btn_one_month;wait");
        assertFalse(purchased());
        assertTrue(d.find("iv_pro").isShown());
        d.back();
        d.idle();
        // For an unpaid user the row's thumbnails 0 to 8 are free and 9 is locked, so 8 and 9 test
        // the boundary.
        assertFalse(locked(8));
        assertTrue(locked(9));
    }

    @Test
    public void premiumTemplateSaveOpensThePlansUntilAPurchaseIsReported() throws Exception {
        d.start();
        d.run("wait;tap:lay_template;wait");
        // Thumbnail 9 is locked, so the editor opens it as a premium template.
        d.tap(thumb(9).findViewById(R.id.imageView));
        d.idle();
        assertTrue(d.top() instanceof LogoActivitynew);
        // While unpaid, saving a premium template leads to PremeumeActivity instead of saving.
        d.run("tap:btn_save;wait");
        assertTrue(d.top() instanceof PremeumeActivity);
        assertEquals("$2.99 $6.99 $11.99 $19.99", prices());
        // The flow answers unpaid, so the premium screen stays on top and nothing is stored.
        d.run("tap:btn_one_year;wait");
        assertTrue(d.top() instanceof PremeumeActivity);
        assertFalse(purchased());
        // These steps leave the premium screen and return to the editor.
        d.run("back;tap:iv_close;wait");
        assertTrue(d.top() instanceof LogoActivitynew);
        // A reported purchase: the premium screen's billing check stores it and closes; the save then passes.
        BillingClient.StandIn.reportPurchase("logo_yearly_off");
        // This save opens the premium screen again. Its billing check stores the purchase and
        // closes it, so the editor is back on top with nothing saved yet.
        d.run("tap:btn_save;wait");
        assertTrue(purchased());
        assertTrue(d.top() instanceof LogoActivitynew);
        // With the purchase stored, the save moves on to a screen that is neither the editor nor
        // the premium screen.
        d.run("tap:btn_save;wait");
        assertFalse(d.top() instanceof PremeumeActivity || d.top() instanceof LogoActivitynew);
    }

    @Test
    public void reportedPurchaseUnlocksAndALapsedOneLocksAgain() throws Exception {
        // The purchase is reported before start so that the splash's billing check stores it.
        BillingClient.StandIn.reportPurchase("logo_monthly");
        d.start();
        d.run("wait;tap:lay_template;wait");
        assertTrue(purchased());
        // Only "not VISIBLE" is required, so either GONE or INVISIBLE passes.
        assertNotEquals(View.VISIBLE, d.top().findViewById(R.id.iv_pro).getVisibility());
        assertFalse(locked(9));
        // Lapsed: the next start's billing check locks again.
        BillingClient.StandIn.clearPurchases();
        // The same driver starts again, and the splash's check now stores the unpaid state.
        d.start();
        d.run("wait;tap:lay_template;wait");
        assertFalse(purchased());
        assertTrue(d.find("iv_pro").isShown());
        assertTrue(locked(9));
    }
}
