/*
 * Runs the logo editor. onCreate takes the background and items from one of three sources: a saved
 * USER template found by pos_id in LogoDatabase, parcelable template lists, or a profile path. It
 * then waits for the first layout to size the canvas and place the items, whose positions scale
 * with that size. The canvas's child views are the live model: saveLogo renders them to a PNG and
 * rebuilds the database rows from them. Picker results arrive in onActivityResult, and static
 * fields pass bitmaps to and from CropActivityTwo and ShareImageActivity.
 */
package com.norratra.logocreator.logomodul;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.R;
import com.norratra.logocreator.contoller.custome.TextElementInfo;
import com.norratra.logocreator.contoller.module.view.BitmapLoader;
import com.norratra.logocreator.contoller.module.view.ComponentInfo;
import com.norratra.logocreator.contoller.module.view.StickerView;
import com.norratra.logocreator.logomaker.posterbg.PosterBackgroundActivity;
import com.norratra.logocreator.model.PosterCo;
import com.norratra.logocreator.model.Sticker_info;
import com.norratra.logocreator.model.Text_info;

import app.database.LogoDatabase;
import app.database.TemplateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The logo editor: a canvas of the chosen ratio with a background (image or colour), stickers
 * (StickerView) and texts. It changes the background through PosterBackgroundActivity, adds a
 * picked image as a sticker through CropActivityTwo, and saves the PNG and the LogoDatabase rows.
 */
public class LogoActivitynew extends AppCompatActivity implements ColorChangeListener2, StickerView.StickerListener {

    /**
     * Tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_BACKGROUND = 1201;
    private static final int REQUEST_PICK_IMAGE = 1202;

    /** The last saved canvas without watermark; ShareImageActivity writes it over the PNG. */
    public static Bitmap backgroundBitmap;
    /** The picked image CropActivityTwo crops in "sticker" mode. */
    public static Bitmap resultBitmap;
    /**
     * Set to this editor just before CropActivityTwo starts, and left set afterwards.
     */
    public static Activity currentActivity;

    RelativeLayout canvasHolder;
    RelativeLayout canvas;
    ImageView bgImage;
    /**
     * Canvas size in pixels from sizeCanvas; 0 until the first layout, so nothing that scales
     * items may run before it.
     */
    int canvasWidth, canvasHeight;
    /**
     * Canvas shape as "W:H", e.g. "16:9".
     */
    String ratio;
    /** A background image path or Uri string; "" means the colour in hex. */
    String bgPath = "";
    /**
     * Colour text for Color.parseColor; empty or unreadable text shows white.
     */
    String hex = "";
    /**
     * Decoded background; null for a colour background or a failed decode, and saveLogo then
     * records a colour profile.
     */
    Bitmap bgBitmap;
    /**
     * Stored with the template on save; nothing else here reads it.
     */
    int sizePosition = 0;
    /**
     * Read from the "isPremume" extra; saveLogo then requires a purchase.
     */
    boolean isPremium;
    /** The saved logo this editor replaces on save, or -1. */
    int posId = -1;
    /**
     * Template items in percent of the canvas, converted by loadItems after layout.
     */
    ArrayList<Sticker_info> stickerInfos = new ArrayList<>();
    ArrayList<Text_info> textInfos = new ArrayList<>();
    LogoDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logo_editor);
        database = LogoDatabase.getInstance(this);
        canvasHolder = findViewById(R.id.canvas_holder);
        canvas = findViewById(R.id.canvas);
        bgImage = findViewById(R.id.bg_image);

        Intent intent = getIntent();
        // An empty Bundle lets the getters below return their defaults when the intent has no
        // extras.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        ratio = extras.getString("ratio", "1:1");
        // LogoCatActivity sends the template's ratio here as a String; the others an int position.
        Object size = extras.get("sizeposition");
        // The String form overrides the "ratio" extra.
        if (size instanceof String) {
            ratio = (String) size;
        } else if (size instanceof Integer) {
            sizePosition = (Integer) size;
        }
        isPremium = extras.getBoolean("isPremume", false);
        hex = extras.getString("hex", "");
        String profile = extras.getString("profile", "");
        // Editing a saved logo takes ratio, size position and background from the matching USER
        // row; if no row matches, the values from the extras stay.
        if ("USER".equals(extras.getString("Temp_Type"))) {
            posId = extras.getInt("pos_id", -1);
            for (TemplateInfo info : database.getTemplates("USER")) {
                if (info.getTemplateId() == posId) {
                    ratio = info.getRatio();
                    sizePosition = info.getSelectionPosition();
                    bgPath = info.getTempPath();
                    hex = info.getTempColor();
                }
            }
        } else if (intent.hasExtra("template")) {
            // Only the first PosterCo's background image is used.
            ArrayList<PosterCo> template = intent.getParcelableArrayListExtra("template");
            bgPath = template.get(0).getBack_image();
            stickerInfos = intent.getParcelableArrayListExtra("sticker");
            textInfos = intent.getParcelableArrayListExtra("text");
        } else if (!profile.equals("") && !profile.equals("Background")) {
            bgPath = profile;
        }
        // The background doesn't depend on the canvas size, so it is set before layout.
        applyBackground();

        // Items are placed in pixels of the canvas, so they wait until its size is known.
        canvasHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // An early layout pass can report width 0; the listener waits for a real size,
                // then removes itself so later layouts don't add the items again.
                if (canvasHolder.getWidth() == 0) {
                    return;
                }
                canvasHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // sizeCanvas must run first, because loadItems scales by canvasWidth and
                // canvasHeight.
                sizeCanvas();
                loadItems();
            }
        });

        canvas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on empty canvas hides every sticker's handles.
                selectSticker(null);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_change_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bgIntent = new Intent(LogoActivitynew.this, PosterBackgroundActivity.class);
                // The current ratio goes along, and the result may bring back a changed one.
                bgIntent.putExtra("ratio", ratio);
                startActivityForResult(bgIntent, REQUEST_BACKGROUND);
            }
        });
        findViewById(R.id.btn_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLogo();
            }
        });
    }

    /** Fits the canvas with the ratio's shape ("W:H") into the holder. */
    private void sizeCanvas() {
        // Falls back to 1:1 when parsing fails; a ratio without ":", such as "4", leaves w = 4 and
        // h = 1.
        float w = 1, h = 1;
        try {
            String[] parts = ratio.split(":");
            w = Float.parseFloat(parts[0]);
            h = Float.parseFloat(parts[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Full holder width first, then full height if that is too tall: a 1080x1500 holder at
        // "9:16" gives 1920 > 1500, so the canvas is 843x1500.
        canvasWidth = canvasHolder.getWidth();
        canvasHeight = (int) (canvasWidth * h / w);
        if (canvasHeight > canvasHolder.getHeight()) {
            canvasHeight = canvasHolder.getHeight();
            canvasWidth = (int) (canvasHeight * w / h);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) canvas.getLayoutParams();
        params.width = canvasWidth;
        params.height = canvasHeight;
        canvas.setLayoutParams(params);
    }

    private void applyBackground() {
        if (bgPath != null && !bgPath.equals("")) {
            // loadBitmap returns null on failure, which leaves the image empty and bgBitmap null.
            bgBitmap = loadBitmap(bgPath);
            bgImage.setImageBitmap(bgBitmap);
        } else {
            bgBitmap = null;
            bgImage.setImageDrawable(new ColorDrawable(parseColor(hex, Color.WHITE)));
        }
    }

    /** Template items come in percent of the canvas; saved ones in pixels. */
    private void loadItems() {
        if (posId != -1) {
            // The intent's template lists are skipped for a saved logo.
            for (ComponentInfo info : database.getStickers(posId, "STICKER")) {
                addSticker(info);
            }
            for (TextElementInfo text : database.getTextOverlays(posId)) {
                addText(text.getText(), text.getFontName(), text.getTextColor(), text.getPosX(),
                        text.getPosY(), text.getWidth(), text.getHeight(), text.getRotation());
            }
            return;
        }
        for (Sticker_info sticker : stickerInfos) {
            ComponentInfo info = new ComponentInfo();
            info.setMainImagePath(sticker.getSt_image());
            // Percent to pixels: 25 on an 800-wide canvas gives 200; x and widths scale by
            // canvasWidth, y and heights by canvasHeight.
            info.setPosX(sticker.getSt_x_pos() * canvasWidth / 100);
            info.setPosY(sticker.getSt_y_pos() * canvasHeight / 100);
            info.setWidth((int) (sticker.getSt_width() * canvasWidth / 100));
            info.setHeight((int) (sticker.getSt_height() * canvasHeight / 100));
            info.setRotation(sticker.getSt_rotation());
            info.setType("STICKER");
            addSticker(info);
        }
        for (Text_info text : textInfos) {
            // Template colours arrive as text; an unreadable one becomes black.
            addText(text.getText(), text.getFont_name(), parseColor(text.getText_color(), Color.BLACK),
                    text.getText_x_pos() * canvasWidth / 100, text.getText_y_pos() * canvasHeight / 100,
                    (int) (text.getText_width() * canvasWidth / 100), (int) (text.getText_height() * canvasHeight / 100),
                    text.getText_rotation());
        }
    }

    private StickerView addSticker(ComponentInfo info) {
        // Stickers start with their handles hidden; a touch reaches onTouchDown through this
        // listener and selects the sticker.
        StickerView stickerView = new StickerView(this);
        stickerView.setStickerListener(this);
        stickerView.setMaxSize(canvasWidth, canvasHeight);
        canvas.addView(stickerView);
        stickerView.setComponentInfo(info);
        stickerView.setBorderVisibility(false);
        return stickerView;
    }

    /** A plain text box; its tag keeps the font name for saving. */
    private void addText(String text, String font, int color, float x, float y, int width, int height, float rotation) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        // saveLogo reads this tag back as the font name, so it must stay a String.
        textView.setTag(font);
        try {
            // A missing or null font name leaves the default typeface.
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + font));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text fills the box's height unless it would be wider than the box.
        float textSize = height * 0.7f;
        // Measures at that size: a 100 px box gives 70 px, and text measuring 350 px in a 200 px
        // box shrinks to 70 * 200 / 350 = 40 px.
        textView.getPaint().setTextSize(textSize);
        float textWidth = textView.getPaint().measureText(text);
        if (textWidth > width) {
            textSize = textSize * width / textWidth;
        }
        // Pixel units, so the size is not scaled by density again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The layout params fix the box size that saveLogo stores; setX and setY then place the
        // box within the canvas.
        canvas.addView(textView, new RelativeLayout.LayoutParams(width, height));
        textView.setX(x);
        textView.setY(y);
        textView.setRotation(rotation);
    }

    /** Shows the handles of the given sticker only; null hides them all. */
    private void selectSticker(View selected) {
        // Only StickerViews have handles; text boxes and the background are skipped.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            View child = canvas.getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(child == selected);
            }
        }
    }

    private void saveLogo() {
        InAppDataBase inAppDataBase = InAppDataBase.getInstance(this);
        // A premium template without a purchase opens PremeumeActivity and saves nothing.
        if (isPremium && !inAppDataBase.Is_Purchased()) {
            startActivity(new Intent(this, PremeumeActivity.class));
            return;
        }
        // Hides the handles so they are not drawn into the image.
        selectSticker(null);
        // Renders the canvas and all its children at their on-screen size.
        backgroundBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(backgroundBitmap));
        Bitmap logo = backgroundBitmap;
        if (!inAppDataBase.Is_Purchased()) {
            // The watermark goes on a copy, so backgroundBitmap keeps the unmarked image.
            logo = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(160, 128, 128, 128));
            // Text size is 1/16 of the width, 67.5 px for 1080; it is right-aligned, with its
            // baseline 8 px in from the bottom-right corner.
            paint.setTextSize(logo.getWidth() / 16f);
            paint.setTextAlign(Paint.Align.RIGHT);
            new Canvas(logo).drawText(getString(R.string.app_name), logo.getWidth() - 8, logo.getHeight() - 8, paint);
        }
        File dir = new File(getFilesDir(), "Logos");
        dir.mkdirs();
        // A timestamp name shared by the logo and its background copy.
        String name = String.valueOf(System.currentTimeMillis());
        File file = new File(dir, name + ".png");
        try {
            writePng(logo, file);
            // The background image is kept beside the logo: the template and crop files are
            // temporary.
            if (bgBitmap != null && !bgPath.startsWith(dir.getPath())) {
                bgPath = new File(dir, name + "_bg.png").getPath();
                writePng(bgBitmap, new File(bgPath));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Replacing a saved logo deletes its row and inserts a new one, so posId becomes the new
        // id, and a later save replaces that one.
        if (posId != -1) {
            database.deleteTemplate(posId);
        }
        TemplateInfo info = new TemplateInfo();
        info.setThumbUri(file.getPath());
        info.setFrameName("");
        info.setRatio(ratio);
        info.setSelectionPosition(sizePosition);
        // An image background saves as "Temp_Path" with its path, a colour one as "Color" with an
        // empty path.
        info.setProfileType(bgBitmap != null ? "Temp_Path" : "Color");
        info.setType("USER");
        info.setTempPath(bgBitmap != null ? bgPath : "");
        info.setTempColor(hex);
        posId = (int) database.insertTemplate(info);
        // Order is the child index, the drawing order at save time.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            View child = canvas.getChildAt(i);
            if (child instanceof StickerView) {
                ComponentInfo sticker = ((StickerView) child).getComponentInfo();
                sticker.setTemplateId(posId);
                sticker.setType("STICKER");
                sticker.setOrder(i);
                database.insertSticker(sticker);
            } else if (child instanceof TextView) {
                TextView textView = (TextView) child;
                TextElementInfo text = new TextElementInfo();
                text.setTemplateId(posId);
                text.setText(textView.getText().toString());
                text.setFontName((String) textView.getTag());
                text.setTextColor(textView.getCurrentTextColor());
                // Stored in canvas pixels, the form loadItems reads back for a saved logo.
                text.setPosX(textView.getX());
                text.setPosY(textView.getY());
                // The box size comes from the layout params, as addText set it.
                text.setWidth(textView.getLayoutParams().width);
                text.setHeight(textView.getLayoutParams().height);
                text.setRotation(textView.getRotation());
                text.setType("TEXT");
                text.setOrder(i);
                database.insertTextOverlay(text);
            }
        }

        Intent intent = new Intent(this, ShareImageActivity.class);
        intent.putExtra("uri", file.getPath());
        intent.putExtra("way", "Logo");
        startActivity(intent);
    }

    private void writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Reads a plain file path or a file:/content: Uri string. */
    private Bitmap loadBitmap(String path) {
        try {
            InputStream in = BitmapLoader.open(Uri.parse(path), this);
            // decodeStream returns null for data it can't decode, and any exception also gives
            // null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int parseColor(String color, int fallback) {
        try {
            // Unknown or null text throws, so "#FF0000" parses while "" gives the fallback.
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_BACKGROUND && data.getExtras() != null) {
            // PosterBackgroundActivity answers with a cropped image as "profile" or a hex "color".
            Bundle result = data.getExtras();
            ratio = result.getString("ratio", ratio);
            String profile = result.getString("profile", "");
            String color = result.getString("color", "");
            // An image wins over a colour; with neither, the background stays as it was.
            if (!profile.equals("")) {
                bgPath = profile;
            } else if (!color.equals("")) {
                bgPath = "";
                hex = color;
            }
            // The old size is needed to move the items to the new shape.
            int oldWidth = canvasWidth, oldHeight = canvasHeight;
            sizeCanvas();
            // A new ratio: the items keep their size, their centres move with the canvas's shape.
            for (int i = 0; i < canvas.getChildCount(); i++) {
                View child = canvas.getChildAt(i);
                if (child != bgImage) {
                    // Scales the centre: going from 800x800 to 800x450, a 100x100 item at y 350
                    // has its centre move from 400 to 225, so y becomes 175.
                    child.setX((child.getX() + child.getWidth() / 2f) * canvasWidth / oldWidth - child.getWidth() / 2f);
                    child.setY((child.getY() + child.getHeight() / 2f) * canvasHeight / oldHeight - child.getHeight() / 2f);
                }
            }
            applyBackground();
        } else if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            resultBitmap = loadBitmap(data.getData().toString());
            if (resultBitmap == null) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            currentActivity = this;
            Intent cropIntent = new Intent(this, CropActivityTwo.class);
            cropIntent.putExtra("value", "sticker");
            startActivity(cropIntent);
        }
    }

    /** CropActivityTwo's crop (in its resultBitmap) becomes a new sticker in the canvas centre. */
    @Override
    public void onStickerCropped() {
        Bitmap bitmap = CropActivityTwo.resultBitmap;
        // Fits half the canvas and keeps the crop's shape: on 800x600, a 400x800 crop gives width
        // 400 and height 800 > 300, so 150x300.
        int width = canvasWidth / 2;
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        if (height > canvasHeight / 2) {
            height = canvasHeight / 2;
            width = height * bitmap.getWidth() / bitmap.getHeight();
        }
        ComponentInfo info = new ComponentInfo();
        info.setBitmap(bitmap);
        info.setWidth(width);
        info.setHeight(height);
        info.setPosX((canvasWidth - width) / 2f);
        info.setPosY((canvasHeight - height) / 2f);
        info.setType("STICKER");
        // The new sticker is selected and the others deselected.
        selectSticker(addSticker(info));
    }

    @Override
    public void onTouchDown(View v) {
        selectSticker(v);
    }

    /**
     * Moves, scaling and rotation need no handling here; saveLogo reads each sticker's
     * ComponentInfo from its view at save time.
     */
    @Override
    public void onTouchMove(View v) {
    }

    @Override
    public void onTouchUp(View v) {
    }

    @Override
    public void onScaleDown(View v) {
    }

    @Override
    public void onScaleMove(View v) {
    }

    @Override
    public void onScaleUp(View v) {
    }

    @Override
    public void onRotateDown(View v) {
    }

    @Override
    public void onRotateMove(View v) {
    }

    @Override
    public void onRotateUp(View v) {
    }

    @Override
    public void onDelete() {
    }
}
