/*
 * Covers saving from the editor and the My work grid. saveListReopenReplaceDelete runs one flow:
 * it saves a template and a coloured poster, lists both, reopens the template, moves a sticker and
 * saves again, then deletes a logo through its confirm dialog. Canvases are compared through
 * items, which lists each sticker and text with its rounded position. savedStickerReadsBackTheSame
 * sends one ComponentInfo through StickerView and LogoDatabase without any screens. db reads the
 * rows the app writes through LogoDatabase.getInstance on the application.
 */
package com.norratra.logocreator;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.LogoDatabase;
import app.database.TemplateInfo;

import com.norratra.logocreator.contoller.module.view.ComponentInfo;
import com.norratra.logocreator.contoller.module.view.StickerView;
import com.norratra.logocreator.logomodul.ShareImageActivity;

import org.junit.*;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The editor saves (PNG + rows, share screen); My work lists, reopens, replaces and deletes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavingTest {
    @Rule
    public final ExternalResource api = AppDriver.apiStandIn();
    private AppDriver d;
    private final LogoDatabase db = LogoDatabase.getInstance(RuntimeEnvironment.getApplication());

    /** "x,y" of each sticker and text on the editor's canvas, in order. */
    private List<String> items() {
        ViewGroup canvas = (ViewGroup) d.find("canvas");
        List<String> l = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            View v = canvas.getChildAt(i);
            // The class name prefix keeps a sticker and a text at the same spot apart. Rounding
            // lets a reopened canvas match despite small float differences.
            if (v instanceof StickerView || v instanceof TextView) l.add(v.getClass().getSimpleName() + Math.round(v.getX()) + "," + Math.round(v.getY()));
        }
        return l;
    }

    /**
     * Taps save, expects the share screen with a non-empty PNG at its "uri" extra, and returns
     * home so the next steps start from MainActivity. Returns the PNG path.
     */
    private String save() throws Exception {
        d.step("tap:btn_save");
        assertTrue(d.top() instanceof ShareImageActivity);
        String png = d.top().getIntent().getStringExtra("uri");
        assertTrue(new File(png).length() > 0);
        d.step("tap:iv_home");
        return png;
    }

    private RecyclerView.Adapter<?> grid() {
        return ((RecyclerView) d.find("se_recycler")).getAdapter();
    }

    @Test
    public void saveListReopenReplaceDelete() throws Exception {
        d = new AppDriver();
        d.start();
        d.run("wait;tap:lay_template;wait;tap:imageView;wait");
        List<String> template = items();
        // If the template has fewer than three items, the assertion message prints the list.
        assertTrue(template.toString(), template.size() >= 3);
        String templatePng = save();
        d.run("tap:lay_poster;wait;tap:ll_color;wait;tapidx:rv_sub_list:3;wait");
        String colorPng = save();

        d.run("tap:lay_photos;wait");
        // USER rows come newest first, so the poster saved second is at index 0 and the template
        // at 1.
        ArrayList<TemplateInfo> saved = db.getTemplates("USER");
        assertEquals(2, grid().getItemCount());
        assertEquals(colorPng, saved.get(0).getThumbUri());
        assertEquals(templatePng, saved.get(1).getThumbUri());

        // Grid position 1 is the template saved first; reopening it must rebuild the same canvas.
        d.step("tapidx:se_recycler:1");
        assertEquals(template, items());
        ViewGroup canvas = (ViewGroup) d.find("canvas");
        int k = 0;
        while (!(canvas.getChildAt(k) instanceof StickerView)) k++;
        View sticker = canvas.getChildAt(k);
        float x = sticker.getX();
        // Drags the sticker 40 px to the right; its x must follow within 1 px.
        d.touch(sticker, 40, 0);
        assertEquals(x + 40, sticker.getX(), 1);
        // Saving a reopened logo replaces its row instead of adding one. The count stays 2 and the
        // replaced row moves to index 0, which pushes the poster to 1.
        d.step("tap:btn_save");
        saved = db.getTemplates("USER");
        assertEquals(2, saved.size());
        assertEquals(colorPng, saved.get(1).getThumbUri());
        // The stored sticker keeps the moved position.
        assertEquals(x + 40, db.getStickers(saved.get(0).getTemplateId(), "STICKER").get(0).getPosX(), 1);

        d.run("tap:iv_back;tap:btn_back;tapidx:se_recycler:0"); // back in My work, the replaced logo comes first
        // The reopened editor receives the row's template id as the "pos_id" extra.
        assertEquals(saved.get(0).getTemplateId(), d.top().getIntent().getIntExtra("pos_id", -1));
        // The first delete dialog is backed out of, so both rows remain.
        d.run("tap:btn_back;tap:iv_delete;back;wait");
        assertEquals(2, db.getTemplates("USER").size());
        // Confirming removes the row together with its stickers and text overlays.
        d.run("tap:iv_delete;tapText:Yes,delete it!");
        assertEquals(1, db.getTemplates("USER").size());
        assertTrue(db.getStickers(saved.get(0).getTemplateId(), "STICKER").isEmpty());
        assertTrue(db.getTextOverlays(saved.get(0).getTemplateId()).isEmpty());
        // Dismissing the final dialog leaves the grid with the single remaining poster.
        d.step("tapText:OK");
        assertEquals(1, grid().getItemCount());
        assertEquals(colorPng, db.getTemplates("USER").get(0).getThumbUri());
    }

    /** A sticker as the editor saves it (StickerView.getComponentInfo -> insertSticker -> getStickers -> setComponentInfo). */
    @Test
    public void savedStickerReadsBackTheSame() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File img = new File(c.getFilesDir(), "s.png");
        Bitmap bmp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A solid colour lets sameAs compare the decoded image pixel for pixel after the PNG round
        // trip.
        bmp.eraseColor(0xFF00AA00);
        try (FileOutputStream o = new FileOutputStream(img)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ComponentInfo in = new ComponentInfo();
        in.setMainImagePath(img.getPath());
        in.setPosX(12.5f);
        in.setPosY(40.25f);
        in.setWidth(120);
        in.setHeight(60);
        in.setRotation(33.5f);
        in.setRotationY(-180);
        in.setColor(0xFF3366CC);
        // An alphaProg of 70 shows up as a view alpha of 0.7 on the reading view, checked at the
        // end.
        in.setAlphaProg(70);
        RelativeLayout canvas = new RelativeLayout(c);
        StickerView first = new StickerView(c), back = new StickerView(c);
        canvas.addView(first);
        first.setComponentInfo(in);
        ComponentInfo saved = first.getComponentInfo();
        // templateId and type are set before the insert because getStickers(7, "STICKER") looks
        // rows up by those two values.
        saved.setTemplateId(7);
        saved.setType("STICKER");
        db.insertSticker(saved);
        ComponentInfo read = db.getStickers(7, "STICKER").get(0);
        canvas.addView(back);
        back.setComponentInfo(read);
        ComponentInfo out = back.getComponentInfo();
        // Both the row read from the database and the info read back from the second view must
        // match the input.
        for (ComponentInfo i : new ComponentInfo[]{read, out}) {
            assertEquals(12.5f, i.getPosX(), 0);
            assertEquals(40.25f, i.getPosY(), 0);
            assertEquals(120, i.getWidth());
            assertEquals(60, i.getHeight());
            assertEquals(33.5f, i.getRotation(), 0);
            assertEquals(-180, i.getRotationY(), 0);
            assertEquals(0xFF3366CC, i.getColor());
            assertEquals(70, i.getAlphaProg());
            // The colour type is never set directly, yet it reads back as "colored" after
            // setColor.
            assertEquals("colored", i.getColorType());
            // Hue is not set on the input, so it is compared only with what the first view
            // reported.
            assertEquals(saved.getHueProg(), i.getHueProg());
            // Concatenation turns three checks into one. A null would print as "null", so all
            // three must be empty strings.
            assertEquals("", i.getBgDrawableName() + i.getOverlayUrl() + i.getMargins());
        }
        assertTrue(back.getMainImageBitmap().sameAs(bmp));
        assertEquals(0.7f, back.mainImage.getAlpha(), 0.001);
    }
}
