/*
 * Checks the logo editor, LogoActivitynew. It drives the editor from the launcher through a
 * template, sticker handles, background changes and an added cropped picture. It also builds the
 * editor directly from intents to check how the extras shape the canvas, and checks
 * CropImageView's fixed-ratio crop on its own. Canvas colours are checked by drawing a view into a
 * bitmap and comparing one pixel with the first pixel of the source image file. All sizes assume
 * the configured 360dp width at xhdpi, which is 720 px.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.Gson;
import com.norratra.logocreator.contoller.module.view.StickerView;
import com.norratra.logocreator.logomaker.crop.CropImageView;
import com.norratra.logocreator.logomodul.LogoActivitynew;
import com.norratra.logocreator.model.PosterCo;

import org.junit.*;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {
    /**
     * The path is relative, so image files resolve against the test's working directory.
     */
    static final String IMG = "stubs/server/data/images/";
    @Rule
    public final ExternalResource api = AppDriver.apiStandIn();

    /**
     * Draws the view at its laid-out size, so it must already be measured; a zero width or height
     * makes `createBitmap` throw.
     */
    static int px(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    static int imgPx(String name) {
        return BitmapFactory.decodeFile(IMG + name).getPixel(0, 0);
    }

    /**
     * Only direct children are scanned, in child order, and `isInstance` also matches subclasses
     * of `c`.
     */
    static ArrayList<View> kids(ViewGroup g, Class<?> c) {
        ArrayList<View> l = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) if (c.isInstance(g.getChildAt(i))) l.add(g.getChildAt(i));
        return l;
    }

    /** From the launcher: a template opens the editor; a sticker is edited by its handles; Background
     *  changes the ratio, the colour, then gives a cropped image; a picture cropped at 16:9 becomes a sticker. */
    @Test
    public void editTemplate() throws Exception {
        AppDriver d = new AppDriver();
        d.start();
        d.run("wait;tap:lay_template;wait;tap:imageView;wait");
        ViewGroup canvas = (ViewGroup) d.find("canvas");
        // At 1:1 the canvas takes the full screen width of 360dp * 2 = 720 px on both sides.
        assertEquals(720, canvas.getWidth());
        assertEquals(720, canvas.getHeight());
        assertEquals(imgPx("background/bg_red.png"), px(canvas, 5, 5));
        assertEquals("NOVA", ((TextView) kids(canvas, TextView.class).get(0)).getText().toString());
        ArrayList<View> stickers = kids(canvas, StickerView.class);
        assertEquals(2, stickers.size());
        StickerView s = (StickerView) stickers.get(0);
        // template box 8,30 (percent of 720): the triangle
        assertEquals(58, s.getX(), 1);
        assertEquals(216, s.getY(), 1);
        // its handles (children of StickerView): 2 flip, 3 rotate, 4 delete, 5 scale
        d.touch(s, 60, 40);
        d.idle(200, 2000);
        assertTrue(s.getBorderVisbilty());
        assertEquals(118, s.getX(), 1);
        assertEquals(256, s.getY(), 1);
        int w = s.getWidth();
        d.touch(s.getChildAt(5), 30, 30);
        d.idle(200, 2000);
        // A 30-pixel drag of the scale handle adds 60 to the width.
        assertEquals(w + 60, s.getWidth());
        // turned a quarter, a sideways drag of the scale handle is along the sticker's height
        s.setRotation(90);
        w = s.getWidth();
        int h = s.getHeight();
        d.finger(s.getChildAt(5), 0, 0, 40, 0); // sent to the handle itself: its listener reads raw coordinates
        d.idle(200, 2000);
        assertEquals(w, s.getWidth());
        // At 90 degrees the 40-pixel sideways drag leaves the width alone and takes 80 from the
        // height, matching the earlier 30-to-60 ratio.
        assertEquals(h - 80, s.getHeight());
        // Rotation is reset so the rotate handle starts from 0 degrees.
        s.setRotation(0);
        d.touch(s.getChildAt(3), 0, -150);
        // With a tolerance of 5, this asserts that dragging the rotate handle turned the sticker
        // more than 5 degrees.
        assertNotEquals(0, s.getRotation(), 5);
        d.tap(s.getChildAt(2));
        assertEquals(-180, s.mainImage.getRotationY(), 0);
        d.tap(s.getChildAt(4));
        // The longer idle gives the deletion time to finish before the children are counted.
        d.idle(300, 3000);
        assertEquals(1, kids(canvas, StickerView.class).size());

        // a new ratio (it sends the first colour too): the items move with the canvas's shape
        d.run("tap:btn_change_bg;wait;tap:image2;wait");
        // At 16:9 the 720-px-wide canvas is 720 * 9 / 16 = 405 tall.
        assertEquals(405, canvas.getHeight());
        assertEquals(Color.parseColor("#4682B4"), px(canvas, 5, 5));
        View circle = kids(canvas, StickerView.class).get(0);
        // 0.83 * 405 = 336.15, and taking the half-height of 36 gives a top near 300.
        assertEquals(0.83 * 405 - 36, circle.getY(), 1); // its centre stays at 78% + 5% of the height
        d.run("tap:btn_change_bg;wait;tap:ll_color;wait;tapidx:rv_sub_list:9;wait");
        assertEquals(Color.parseColor("#FA8072"), px(canvas, 5, 5));
        // a photo from the camera, the screen recreated meanwhile; the gallery asks for no camera
        d.run("tap:btn_change_bg;wait;tap:ll_camera;wait");
        d.recreate();
        d.run("pick:" + IMG + "background/bg_purple.png;wait");
        assertEquals(imgPx("background/bg_purple.png"), px(canvas, 5, 5));
        shadowOf(d.app).denyPermissions(Manifest.permission.CAMERA);
        d.run("tap:btn_change_bg;wait;tap:ll_gallary;wait;pick:" + IMG + "background/bg_blue.png;wait");
        assertEquals(imgPx("background/bg_blue.png"), px(canvas, 5, 5));
        assertEquals(PackageManager.PERMISSION_DENIED, d.app.checkSelfPermission(Manifest.permission.CAMERA));

        // `ratio15` crops the picked picture at 16:9, so the added sticker is 360 wide and 360 * 9
        // / 16 = 202.5 tall, within 2.
        d.run("tap:btn_add_image;wait;pick:" + IMG + "background/bg_green.png;wait;tap:ratio15;tap:done;wait");
        stickers = kids(canvas, StickerView.class);
        assertEquals(2, stickers.size());
        View added = stickers.get(1);
        assertEquals(360, added.getWidth());
        assertEquals(202, added.getHeight(), 2);
        assertEquals(imgPx("background/bg_green.png"), px(added, added.getWidth() / 2, added.getHeight() / 2));
    }

    /** A sticker whose image was set by its URI alone is restored, and an overlay arriving with no main bitmap leaves it as it is. */
    @Test
    public void stickerWithoutBitmapRestoresAndTakesAnOverlay() throws Exception {
        ViewGroup canvas = open(new Intent(RuntimeEnvironment.getApplication(), LogoActivitynew.class).putExtra("ratio", "1:1")
                .putExtra("position", 0).putExtra("sizeposition", 0).putExtra("profile", "").putExtra("hex", "#4682B4"));
        // `s` gets only a URI and no bitmap, and `copy` is rebuilt from `s`'s component info
        // alone.
        StickerView s = new StickerView(canvas.getContext()), copy = new StickerView(canvas.getContext());
        canvas.addView(s);
        canvas.addView(copy);
        Uri uri = Uri.fromFile(new File(IMG + "sticker/star_red.png"));
        s.setMainImageUri(uri);
        copy.setComponentInfo(s.getComponentInfo());
        assertEquals(uri, copy.getMainImageUri());
        copy.setImageOverlays(new File(IMG + "background/bg_red.png").getAbsolutePath());
        // There is no assertion after the overlay; the test passes if the next three seconds of
        // main-looper work run without throwing.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50))
            ShadowLooper.idleMainLooper();
    }

    /**
     * `setup()` takes the activity through create, start and resume, and one idle runs the work it
     * posted, so the canvas is laid out when returned.
     */
    static ViewGroup open(Intent i) {
        LogoActivitynew a = Robolectric.buildActivity(LogoActivitynew.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a.findViewById(R.id.canvas);
    }

    /** "sizeposition" is the template's ratio (String) from LogoCatActivity, a size index (int) from BackgroundActivity. */
    @Test
    public void readsBothSizepositions() {
        // Absolute paths let the editor open the template images wherever the tests run; Gson's
        // default lenient parsing accepts the unquoted names and single quotes.
        String dir = new File(IMG).getAbsolutePath() + "/";
        PosterCo t = new Gson().fromJson("{ratio:'16:9',back_image:'" + dir + "background/bg_purple.png',"
                + "sticker_info:[{st_image:'" + dir + "sticker/star_red.png',st_x_pos:10,st_y_pos:20,st_width:20,st_height:30,st_rotation:15}],"
                + "text_info:[{text:'BEAN',font_name:'Montserrat-SemiBold.ttf',text_color:'#FFFFFF',text_x_pos:50,text_y_pos:50,text_width:40,text_height:20}]}", PosterCo.class);
        ArrayList<PosterCo> list = new ArrayList<>();
        list.add(t);
        // The template list and its text and sticker lists travel as separate extras, and the
        // string "sizeposition" of 16:9 wins over the "ratio" of 1:1, giving 720x405.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LogoActivitynew.class)
                .putParcelableArrayListExtra("template", list).putParcelableArrayListExtra("text", t.getText_info())
                .putParcelableArrayListExtra("sticker", t.getSticker_info()).putExtra("profile", "Background")
                .putExtra("sizeposition", "16:9").putExtra("ratio", "1:1").putExtra("Temp_Type", "MY_TEMP");
        ViewGroup canvas = open(i);
        assertEquals(720, canvas.getWidth());
        assertEquals(405, canvas.getHeight());
        assertEquals(imgPx("background/bg_purple.png"), px(canvas, 5, 5));
        View s = kids(canvas, StickerView.class).get(0);
        // The sticker's 10% and 20% become 72 of 720 and 81 of 405.
        assertEquals(72, s.getX(), 1);
        assertEquals(81, s.getY(), 1);
        assertEquals(15, s.getRotation(), 0);
        assertEquals("BEAN", ((TextView) kids(canvas, TextView.class).get(0)).getText().toString());

        // An int "sizeposition" leaves "ratio" in charge: 3:4 makes 720 * 4 / 3 = 960, with only
        // the hex colour and no stickers.
        canvas = open(new Intent(RuntimeEnvironment.getApplication(), LogoActivitynew.class).putExtra("ratio", "3:4")
                .putExtra("position", 0).putExtra("sizeposition", 0).putExtra("profile", "").putExtra("hex", "#4682B4"));
        assertEquals(720, canvas.getWidth());
        assertEquals(960, canvas.getHeight());
        assertEquals(Color.parseColor("#4682B4"), px(canvas, 5, 5));
        assertEquals(0, kids(canvas, StickerView.class).size());
    }

    /** The crop window of a fixed ratio is the largest centred one; getCroppedImage is that part of the bitmap. */
    @Test
    public void cropsAtFixedRatio() {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // Rows 0 to 149 are red and rows 150 to 299 are blue.
        new Canvas(b).drawRect(0, 0, 400, 150, paint(Color.RED));
        CropImageView v = new CropImageView(RuntimeEnvironment.getApplication(), null);
        v.setImageBitmap(b);
        v.setAspectRatio(16, 9);
        Bitmap c = v.getCroppedImage();
        assertEquals(400, c.getWidth());
        assertEquals(225, c.getHeight());
        // The 400x225 window leaves 75 rows, placed 38 from the top, so source row 149 becomes row
        // 111 and row 150 becomes row 112.
        assertEquals(Color.RED, c.getPixel(0, 111));
        assertEquals(Color.BLUE, c.getPixel(0, 112));
        v.setAspectRatio(1, 2);
        c = v.getCroppedImage();
        // At 1:2 the height-bound window is 300 tall and 300 / 2 = 150 wide.
        assertEquals(150, c.getWidth());
        assertEquals(300, c.getHeight());
    }

    static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }
}
