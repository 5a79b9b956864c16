/*
 * Drives the app from its home screen into the poster background screen and checks what reaches
 * the editor: a cropped picture, a cropped background, a reduced custom ratio or a colour, each
 * read back from the editor's starting intent. One AppDriver per test instance carries the screen
 * state through scripted steps, so calls must follow the screen flow, and `open()` always comes
 * first. The last test calls `BackgroundActivity.saveBitmap` directly and records which error
 * codes its listener receives.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.net.Uri;

import com.norratra.logocreator.logomaker.posterbg.BackgroundActivity;
import com.norratra.logocreator.logomaker.utility.BasicImageDownloader;
import com.norratra.logocreator.logomodul.LogoActivitynew;

import org.junit.*;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

/** BackgroundActivity (home, Posters) opens the editor with a background, a picture or a colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundsTest {
    private final AppDriver d = new AppDriver();
    @Rule
    public final ExternalResource api = AppDriver.apiStandIn();

    /**
     * Every UI test starts here so that taps on `ll_gallary`, `image2` or `ll_color` land on the
     * poster background screen.
     */
    private void open() throws Exception {
        d.start();
        d.run("wait;tap:lay_poster;wait");
    }

    /**
     * Asserting the top class before reading extras turns each extra lookup into a check that the
     * editor actually opened.
     */
    private Intent editor() {
        assertEquals(LogoActivitynew.class, d.top().getClass());
        return d.top().getIntent();
    }

    /**
     * The "profile" extra is a URI string whose path is decoded as a file, so a missing file gives
     * a null bitmap and the next size assertion fails.
     */
    private Bitmap profile() {
        return BitmapFactory.decodeFile(Uri.parse(editor().getStringExtra("profile")).getPath());
    }

    @Test
    public void pictureAndBackgroundOpenTheEditorCropped() throws Exception {
        open();
        assertTrue(d.screen().contains("\"SOLID COLOURS\"") && d.screen().contains("\"WARM\""));
        // 400x200: red | green (the centre 200) | blue; a 1:1 crop keeps only green
        Bitmap pic = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), b;
        pic.eraseColor(Color.RED);
        new Canvas(pic).drawRect(100, 0, 300, 200, paint(Color.GREEN));
        new Canvas(pic).drawRect(300, 0, 400, 200, paint(Color.BLUE));
        // PNG is lossless, so the exact red, green and blue values survive the round trip through
        // the file.
        File f = File.createTempFile("pic", ".png");
        try (OutputStream o = new FileOutputStream(f)) {
            pic.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Both ways use the same file, so one set of crop expectations covers the gallery path and
        // the camera path.
        for (String way : new String[]{"ll_gallary", "ll_camera"}) {
            d.run("tap:" + way);
            // the camera's file is still found when the screen is recreated meanwhile
            if (way.equals("ll_camera")) d.recreate();
            d.pick(f.getPath());
            d.idle();
            b = profile();
            // A 400x200 picture at 1:1 gives a 200x200 crop from x=100 to x=300, so columns 0 and
            // 199 both fall in the green band only if the crop is centred.
            assertEquals(way, 200, b.getWidth());
            assertEquals(way, 200, b.getHeight());
            assertEquals(way, Color.GREEN, b.getPixel(0, 100));
            assertEquals(way, Color.GREEN, b.getPixel(199, 100));
            d.step("back");
        }
        // with a picture chosen, a ratio button crops it to that ratio and the canvas takes it
        d.run("tap:image2;wait");
        assertEquals("16:9", editor().getStringExtra("ratio"));
        // The largest 16:9 crop of 400x200 is height-bound: 200 * 16 / 9 = 355.6, rounded to 356.
        assertEquals(356, profile().getWidth());

        // Going back and choosing the second item of the full list sends a server background,
        // which the editor receives at 1:1.
        d.run("back;tap:seeMoreTextView;tapidx:rv_sub_list:1;wait");
        Bitmap bg = BitmapFactory.decodeFile("stubs/server/data/images/background/bg_green.png");
        b = profile();
        assertEquals("1:1", editor().getStringExtra("ratio"));
        assertEquals(b.getWidth(), b.getHeight());
        assertEquals(bg.getPixel(128, 128), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    private static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    @Test
    public void customSizeIsReducedColoursReachTheEditorAndAnEmptyGalleryAnswerIsReported() throws Exception {
        open();
        // 1920 by 1080 divided by their common factor 120 gives 16:9.
        d.run("tap:image6;type:edit_width:1920;type:edit_hieght:1080;tap:btn_conti");
        assertEquals("16:9", editor().getStringExtra("ratio"));
        // an empty field, or 0 by 0, opens nothing and tells so
        d.run("back");
        // The first entry leaves the width empty and the second gives 0 by 0; both must keep
        // BackgroundActivity on top and end with the error toast.
        for (String size : new String[]{"type:edit_hieght:5", "type:edit_width:0;type:edit_hieght:0"}) {
            d.run("tap:image6;" + size + ";tap:btn_conti;wait");
            assertEquals(BackgroundActivity.class, d.top().getClass());
            assertEquals("Error occurred! ", d.toasts.get(d.toasts.size() - 1));
        }
        d.run("tap:ll_color;tapidx:rv_sub_list:2");
        // The list sends an upper-case "#RRGGBB", while the custom picker below sends lower-case
        // text with an alpha byte.
        assertEquals("#32CD32", editor().getStringExtra("hex"));
        // the custom picker starts at the last colour; OK keeps it, sent as "#aarrggbb"
        d.run("back;tap:ll_color;tap:tv_custem;tap:android:id/button1");
        assertEquals("#ff32cd32", editor().getStringExtra("hex"));
        // the gallery asks for no camera
        shadowOf(d.app).denyPermissions(Manifest.permission.CAMERA);
        // "pick:" with no path answers the gallery with nothing selected.
        d.run("back;tap:ll_gallary;pick:");
        // The permission is still denied afterwards, yet the gallery flow reaches its own toast.
        assertEquals(PackageManager.PERMISSION_DENIED, d.app.checkSelfPermission(Manifest.permission.CAMERA));
        assertEquals(BackgroundActivity.class, d.top().getClass());
        assertEquals("Not retrived selected images", d.toasts.get(d.toasts.size() - 1));
    }

    @Test
    public void saveBitmapRefusesADirectoryAnExistingFileAndAFileAsParent() throws Exception {
        // Entries are added in call order: 0 for a save and the error code for a refusal, so the
        // list shows which call failed and how.
        List<Integer> codes = new ArrayList<>();
        BasicImageDownloader.OnBitmapSaveListener l = new BasicImageDownloader.OnBitmapSaveListener() {
            public void onBitmapSaved() {
                codes.add(0);
            }

            public void onBitmapSaveError(BasicImageDownloader.ImageError e) {
                codes.add(e.getErrorCode());
            }
        };
        File dir = d.app.getFilesDir(), old = new File(dir, "old.png");
        Files.write(old.toPath(), new byte[]{1});
        Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        BackgroundActivity.saveBitmap(dir, bmp, l, Bitmap.CompressFormat.PNG, true);
        BackgroundActivity.saveBitmap(old, bmp, l, Bitmap.CompressFormat.PNG, false);
        BackgroundActivity.saveBitmap(new File(old, "x.png"), bmp, l, Bitmap.CompressFormat.PNG, true);
        // Codes are in call order: 4 for the directory, 2 for the existing file with the flag
        // false, and -1 for a path under a regular file.
        assertEquals(Arrays.asList(4, 2, -1), codes);
        // The one byte written above is still the whole file, so the refused save did not touch
        // it.
        assertEquals(1, old.length());
    }
}
