/*
 * Tests ShareImageActivity, where the watermarked PNG is replaced with the clean canvas once the
 * user has rated. The first test reaches the screen through the app with an ApiServer on the port
 * of LOGOCREATOR_API_BASE. The other tests build the activity directly with open. open writes a
 * marked copy of a clean bitmap to "uri" and puts the clean bitmap in
 * LogoActivitynew.backgroundBitmap, the static field the screen reads. The isRated flag in
 * InAppDataBase decides whether the watermark button first asks for a rating and whether the
 * feedback panel shows. same compares the file on disk with the clean bitmap.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import apistandin.ApiServer;

import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.logomaker.main.MainActivity;
import com.norratra.logocreator.logomodul.LogoActivitynew;
import com.norratra.logocreator.logomodul.ShareImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

/** The share screen after saving a logo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {
    /**
     * The PNG path written by open, checked through same after each change.
     */
    private File file;

    private static boolean same(Bitmap a, File f) {
        // Decodes the file again on every call, so it sees what the activity has rewritten.
        return BitmapFactory.decodeFile(f.getPath()).sameAs(a);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void savedLogoIsSharedAndItsWatermarkRemovedAfterRating() throws Exception {
        // The server is stopped in finally, even if an assertion fails.
        ApiServer server = ApiServer.start(URI.create(System.getenv("LOGOCREATOR_API_BASE")).getPort());
        try {
            AppDriver d = new AppDriver();
            d.start();
            d.run("wait;tap:lay_poster;wait;tap:ll_color;wait;tapidx:rv_sub_list:3;wait;tap:btn_save;wait");
            assertTrue(d.top() instanceof ShareImageActivity);
            File file = new File(d.top().getIntent().getStringExtra("uri"));
            // The editor's unmarked canvas, kept in the static field; the file on disk must differ
            // from it while the watermark stays.
            Bitmap clean = LogoActivitynew.backgroundBitmap;
            assertNotNull(((ImageView) d.find("image")).getDrawable());
            assertFalse(same(clean, file)); // watermarked
            // Closes the dialog the share screen shows when it opens unrated.
            d.tapText("Cancel");
            d.step("tap:btn_remowatermark"); // the rating comes first
            assertTrue(d.screen().contains("Rate this application"));
            // button1 is the positive button of the rating dialog, and its root view holds the
            // RatingBar.
            find(d.find("android:id/button1").getRootView(), RatingBar.class).setRating(5);
            d.step("tapText:Submit");
            // A five-star rating opens a market link, but the file keeps its watermark until the
            // button is tapped again.
            assertTrue(d.intents.get(d.intents.size() - 1).getData().toString().startsWith("market://details"));
            assertFalse(same(clean, file));
            d.step("tap:btn_remowatermark");
            d.idle();
            assertTrue(same(clean, file));

            // None of the four apps is installed, so each tap adds one toast, in tap order.
            d.run("tap:iv_facebook;tap:iv_whatsapp;tap:iv_hike;tap:iv_instagram"); // none of the four apps is installed
            assertEquals("[Facebook doesn't installed!, WhatsApp doesn't installed!, Hike doesn't installed!, Instagram doesn't installed!]", d.toasts.toString());
            d.step("tap:iv_more");
            Intent chooser = d.intents.get(d.intents.size() - 1);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps a send intent whose stream is the saved PNG as a file URI.
            assertEquals("file://" + file.getPath(), String.valueOf(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)));
            d.step("tap:iv_home");
            assertTrue(d.top() instanceof MainActivity);
        } finally {
            server.stop();
        }
    }

    /** The share screen as the editor opens it: a marked PNG at "uri", the clean canvas in backgroundBitmap. */
    private Activity open(Bitmap clean) throws Exception {
        // Draws a rectangle with the default black Paint from (20,30) to (40,40), so marked
        // differs from clean.
        Bitmap marked = clean.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(marked).drawRect(20, 30, 40, 40, new Paint());
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo.png");
        try (FileOutputStream o = new FileOutputStream(file)) {
            marked.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Set before the activity is built, in the same order the editor uses before opening the
        // share screen.
        LogoActivitynew.backgroundBitmap = clean;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class).putExtra("uri", file.getPath()).putExtra("way", "Logo");
        Activity a = Robolectric.buildActivity(ShareImageActivity.class, i).setup().get();
        // setup drives the activity to resumed; the idle then runs work it posted to the main
        // looper.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs work the click posted to the main looper, so its effects can be checked right away.
        ShadowLooper.idleMainLooper();
    }

    private static void visible(Activity a, int... ids) {
        // Of the four panels, exactly the given ids must be visible and the rest must not.
        for (int id : new int[]{R.id.lay_show, R.id.lay_UseBad, R.id.lay_UseGood, R.id.lay_UseExcellent})
            assertEquals(java.util.Arrays.stream(ids).anyMatch(x -> x == id), a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void watermarkStaysUntilTheUserRatesHighOrRatedInThePurchaseDialog() throws Exception {
        Bitmap clean = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        clean.eraseColor(Color.RED);
        Activity a = open(clean);
        // When the user has not rated, a dialog shows on open and the feedback panel is hidden.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.lay_feedback).getVisibility());
        tap(a, R.id.btn_remowatermark);
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        find(rating.getWindow().getDecorView(), RatingBar.class).setRating(3); // 3 stars are no rating
        // The positive button submits the 3-star rating.
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A 3-star rating starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a, R.id.btn_remowatermark);
        Dialog again = ShadowDialog.getLatestDialog(); // the rating dialog again
        // A new dialog that holds a RatingBar, so the rating is asked for again.
        assertTrue(again != rating && find(again.getWindow().getDecorView(), RatingBar.class) != null);
        assertFalse(same(clean, file));

        InAppDataBase.getInstance(a).setIsRated("isRated", true); // the purchase dialog's Rate button
        // A fresh activity over the same marked file, now with isRated set.
        a = open(clean);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_feedback).getVisibility());
        // With isRated set, the tap skips the rating and shows a progress dialog.
        tap(a, R.id.btn_remowatermark);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls up to 100 times, 50 ms apart (about 5 s), while the progress dialog shows. Each
        // pass idles the main looper so the dismissal can run.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(same(clean, file));
    }

    @Test
    public void moodButtonsSwitchThePanelsAndStartFeedbackOrStore() throws Exception {
        InAppDataBase.getInstance(RuntimeEnvironment.getApplication()).setIsRated("isRated", true);
        Activity a = open(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // With isRated set, the feedback panel opens with lay_show visible.
        visible(a, R.id.lay_show);
        tap(a, R.id.lay_mood_bad);
        visible(a, R.id.lay_UseBad);
        tap(a, R.id.lay_TabBad);
        // getNextStartedActivity takes the oldest started intent that has not been read, so each
        // check sees the one the last tap started.
        assertTrue(shadowOf(a).getNextStartedActivity().getData().toString().startsWith("mailto:"));
        tap(a, R.id.lay_mood_good_show);
        visible(a, R.id.lay_UseGood);
        tap(a, R.id.lay_TabGood);
        assertTrue(shadowOf(a).getNextStartedActivity().getData().toString().startsWith("mailto:"));
        tap(a, R.id.lay_mode_excellent);
        visible(a, R.id.lay_UseExcellent);
        tap(a, R.id.lay_TabExcelent);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.norratra.logocreator", store.getData().toString());
        shadowOf(a).receiveResult(store, Activity.RESULT_OK, null); // back from the store: the panel closes
        assertEquals(View.GONE, a.findViewById(R.id.lay_feedback).getVisibility());
    }
}
