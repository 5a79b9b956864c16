/*
 * Stores logo templates in a local SQLite database with three tables: one row per template in
 * TEMPLATES, text overlays in TEXT_INFO and stickers in COMPONENT_INFO. Text and sticker rows are
 * linked to a template only through their TEMPLATE_ID value, which is the key insertTemplate
 * returns. Loading reads templates by type, and the child rows of one template are read by that
 * id. The data methods each get a database handle per call and close it at the end of their normal
 * path, so no connection is kept between calls. All non-key columns are declared TEXT, and numbers
 * are converted back by the cursor getters on read.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norratra.logocreator.contoller.custome.TextElementInfo;
import com.norratra.logocreator.contoller.module.view.ComponentInfo;

import java.util.ArrayList;

public class LogoDatabase extends SQLiteOpenHelper {
    /**
     * Database file name passed to SQLiteOpenHelper; the schema version is fixed at 1 in the
     * constructor.
     */
    private static final String dbname = "LOGO_DB";

    /**
     * Opening is lazy: the file and tables are only created, through onCreate, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public LogoDatabase(Context context) {
        super(context, dbname, null, 1);
    }

    /**
     * Builds a new helper on every call; no instance is cached or shared, so two callers hold
     * separate helpers over the same file.
     */
    public static LogoDatabase getInstance(Context context) {
        return new LogoDatabase(context);
    }

    /**
     * Writes one text overlay row; TEXT_ID is left out so SQLite assigns the next key, and the row
     * joins its template only through the TEMPLATE_ID taken from the object.
     */
    public void insertTextOverlay(TextElementInfo textElementInfo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Numbers go into TEXT-affinity columns, so SQLite keeps them as text, e.g. 255 is stored
        // as "255" and read back as 255 by getInt.
        contentValues.put("TEMPLATE_ID", Integer.valueOf(textElementInfo.getTemplateId()));
        contentValues.put("TEXT", textElementInfo.getText());
        contentValues.put("FONT_NAME", textElementInfo.getFontName());
        contentValues.put("TEXT_COLOR", Integer.valueOf(textElementInfo.getTextColor()));
        contentValues.put("TEXT_ALPHA", Integer.valueOf(textElementInfo.getTextAlpha()));
        contentValues.put("SHADOW_COLOR", Integer.valueOf(textElementInfo.getShadowColor()));
        contentValues.put("SHADOW_PROG", Integer.valueOf(textElementInfo.getShadowProgress()));
        contentValues.put("BG_DRAWABLE", textElementInfo.getBgDrawable());
        contentValues.put("BG_COLOR", Integer.valueOf(textElementInfo.getBgColor()));
        contentValues.put("BG_ALPHA", Integer.valueOf(textElementInfo.getBgAlpha()));
        contentValues.put("POS_X", Float.valueOf(textElementInfo.getPosX()));
        contentValues.put("POS_Y", Float.valueOf(textElementInfo.getPosY()));
        // The schema spells this column WIDHT, so the key must keep that spelling to match the
        // table.
        contentValues.put("WIDHT", Integer.valueOf(textElementInfo.getWidth()));
        contentValues.put("HEIGHT", Integer.valueOf(textElementInfo.getHeight()));
        contentValues.put("ROTATION", Float.valueOf(textElementInfo.getRotation()));
        contentValues.put("TYPE", textElementInfo.getType());
        // The column is ORDER_, not ORDER, which is a reserved SQL word.
        contentValues.put("ORDER_", Integer.valueOf(textElementInfo.getOrder()));
        contentValues.put("XROTATEPROG", Integer.valueOf(textElementInfo.getXRotateProgress()));
        contentValues.put("YROTATEPROG", Integer.valueOf(textElementInfo.getYRotateProgress()));
        contentValues.put("ZROTATEPROG", Integer.valueOf(textElementInfo.getZRotateProgress()));
        contentValues.put("CURVEPROG", Integer.valueOf(textElementInfo.getCurveProgress()));
        contentValues.put("FIELD_ONE", Integer.valueOf(textElementInfo.getFieldOne()));
        contentValues.put("FIELD_TWO", textElementInfo.getFieldTwo());
        contentValues.put("FIELD_THREE", textElementInfo.getFieldThree());
        contentValues.put("FIELD_FOUR", textElementInfo.getFieldFour());
        contentValues.put("OVERLAY_RES_ID", Integer.valueOf(textElementInfo.getOverlayResId()));
        contentValues.put("OVERLAY_STR", textElementInfo.getOverlayStr());
        Log.i("testing", "Before TEXT insertion ");
        // insert returns the new TEXT_ID, or -1 if the row could not be written; the value is only
        // logged, so callers cannot see a failure.
        Log.i("testing", "TEXT ID " + writableDatabase.insert("TEXT_INFO", null, contentValues));
        writableDatabase.close();
    }

    /**
     * Removes a template and all its text and sticker rows with three separate statements, not one
     * transaction; if one throws, rows already deleted stay deleted and false is returned. An id
     * with no rows still returns true.
     */
    public boolean deleteTemplate(int i) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // For id 5 the filter is '5': in TEMPLATES the INTEGER key converts '5' to 5 before
            // comparing, and in the two TEXT-typed tables below the stored text "5" matches '5'
            // directly.
            writableDatabase.execSQL("DELETE FROM TEMPLATES WHERE TEMPLATE_ID='" + i + "'");
            writableDatabase.execSQL("DELETE FROM COMPONENT_INFO WHERE TEMPLATE_ID='" + i + "'");
            writableDatabase.execSQL("DELETE FROM TEXT_INFO WHERE TEMPLATE_ID='" + i + "'");
            writableDatabase.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads every sticker row of one template whose TYPE equals type, mapping columns by position;
     * the indexes follow the column order of the COMPONENT_INFO CREATE TABLE, so a schema change
     * must be mirrored here. Returns an empty list, never null, when nothing matches.
     */
    public ArrayList<ComponentInfo> getStickers(int templateId, String type) {
        ArrayList<ComponentInfo> stickers = new ArrayList();
        String query = "SELECT * FROM COMPONENT_INFO WHERE TEMPLATE_ID=? AND TYPE = ?";
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Both arguments are bound as strings; template 5 binds "5", which matches the text stored
        // in TEMPLATE_ID. A null type becomes the string "null" through String.valueOf.
        Cursor rawQuery = readableDatabase.rawQuery(query, new String[]{String.valueOf(templateId), String.valueOf(type)});
        // Empty result: close what was opened and return the empty list; otherwise the cursor sits
        // on the first row, which the do-while reads before advancing.
        if (rawQuery == null || rawQuery.getCount() <= 0 || !rawQuery.moveToFirst()) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            readableDatabase.close();
            return stickers;
        }
        do {
            ComponentInfo componentInfo = new ComponentInfo();
            // Index 0 is COMP_ID, 1 is TEMPLATE_ID and so on in schema order, so index 4 is the
            // WIDHT column.
            componentInfo.setCompId(rawQuery.getInt(0));
            componentInfo.setTemplateId(rawQuery.getInt(1));
            componentInfo.setPosX(rawQuery.getFloat(2));
            componentInfo.setPosY(rawQuery.getFloat(3));
            componentInfo.setWidth(rawQuery.getInt(4));
            componentInfo.setHeight(rawQuery.getInt(5));
            componentInfo.setRotation(rawQuery.getFloat(6));
            componentInfo.setYRotation(rawQuery.getFloat(7));
            componentInfo.setResId(rawQuery.getString(8));
            componentInfo.setType(rawQuery.getString(9));
            componentInfo.setOrder(rawQuery.getInt(10));
            componentInfo.setColor(rawQuery.getInt(11));
            componentInfo.setOpacity(rawQuery.getInt(12));
            componentInfo.setXRotateProgress(rawQuery.getInt(13));
            componentInfo.setYRotateProgress(rawQuery.getInt(14));
            componentInfo.setZRotateProgress(rawQuery.getInt(15));
            componentInfo.setScale(rawQuery.getInt(16));
            componentInfo.setStickerPath(rawQuery.getString(17));
            componentInfo.setColorType(rawQuery.getString(18));
            componentInfo.setHue(rawQuery.getInt(19));
            componentInfo.setFieldOne(rawQuery.getInt(20));
            componentInfo.setFieldTwo(rawQuery.getString(21));
            componentInfo.setFieldThree(rawQuery.getString(22));
            componentInfo.setFieldFour(rawQuery.getString(23));
            // If reading column 24 throws IllegalStateException, the overlay id falls back to 0
            // and the row is still kept.
            try {
                componentInfo.setOverlayResId(rawQuery.getInt(24));
            } catch (IllegalStateException unused) {
                componentInfo.setOverlayResId(0);
            }
            // Same fallback for OVERLAY_STR, which becomes an empty string.
            try {
                componentInfo.setOverlayStr(rawQuery.getString(25));
            } catch (IllegalStateException unused2) {
                componentInfo.setOverlayStr("");
            }
            stickers.add(componentInfo);
        } while (rawQuery.moveToNext());
        rawQuery.close();
        readableDatabase.close();
        return stickers;
    }


    /**
     * Runs once when the database file is first created and builds all three tables. Each key is
     * INTEGER PRIMARY KEY, an alias of the rowid, and every other column is declared TEXT, so
     * numbers and booleans written later are stored as text.
     */
    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE TEMPLATES(TEMPLATE_ID INTEGER PRIMARY KEY,THUMB_URI TEXT,FRAME_NAME TEXT,RATIO TEXT,SELECTIONPOSITION TEXT,PROFILE_TYPE TEXT,SEEK_VALUE TEXT,TYPE TEXT,TEMP_PATH TEXT,TEMP_COLOR TEXT,OVERLAY_NAME TEXT,OVERLAY_OPACITY TEXT,OVERLAY_BLUR TEXT,SHAP_NAME TEXT,FLAG_NAME TEXT)");
        sQLiteDatabase.execSQL("CREATE TABLE TEXT_INFO(TEXT_ID INTEGER PRIMARY KEY,TEMPLATE_ID TEXT,TEXT TEXT,FONT_NAME TEXT,TEXT_COLOR TEXT,TEXT_ALPHA TEXT,SHADOW_COLOR TEXT,SHADOW_PROG TEXT,BG_DRAWABLE TEXT,BG_COLOR TEXT,BG_ALPHA TEXT,POS_X TEXT,POS_Y TEXT,WIDHT TEXT,HEIGHT TEXT,ROTATION TEXT,TYPE TEXT,ORDER_ TEXT,XROTATEPROG TEXT,YROTATEPROG TEXT,ZROTATEPROG TEXT,CURVEPROG TEXT,FIELD_ONE TEXT,FIELD_TWO TEXT,FIELD_THREE TEXT,FIELD_FOUR TEXT,OVERLAY_RES_ID TEXT,OVERLAY_STR TEXT)");
        sQLiteDatabase.execSQL("CREATE TABLE COMPONENT_INFO(COMP_ID INTEGER PRIMARY KEY,TEMPLATE_ID TEXT,POS_X TEXT,POS_Y TEXT,WIDHT TEXT,HEIGHT TEXT,ROTATION TEXT,Y_ROTATION TEXT,RES_ID TEXT,TYPE TEXT,ORDER_ TEXT,STC_COLOR TEXT,STC_OPACITY TEXT,XROTATEPROG TEXT,YROTATEPROG TEXT,ZROTATEPROG TEXT,STC_SCALE TEXT,STKR_PATH TEXT,COLORTYPE TEXT,STC_HUE TEXT,FIELD_ONE TEXT,FIELD_TWO TEXT,FIELD_THREE TEXT,FIELD_FOUR TEXT,OVERLAY_RES_ID TEXT,OVERLAY_STR TEXT)");
    }

    /**
     * On a version change, drops all three tables and recreates them, so every saved template,
     * text and sticker is lost; this runs only when the version passed to the constructor is
     * raised above the stored one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS TEMPLATES");
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS TEXT_INFO");
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS COMPONENT_INFO");
        // Recreates the empty schema after the drops.
        onCreate(sQLiteDatabase);
    }

    /**
     * Loads every template of one type, highest TEMPLATE_ID first, by column position in TEMPLATES
     * order, from 0 TEMPLATE_ID to 14 FLAG_NAME; returns an empty list when none match.
     */
    public ArrayList<TemplateInfo> getTemplates(String type) {
        ArrayList<TemplateInfo> templates = new ArrayList();
        String query = "SELECT  * FROM TEMPLATES WHERE TYPE=? ORDER BY TEMPLATE_ID DESC;";
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(query, new String[]{String.valueOf(type)});
        if (rawQuery == null || rawQuery.getCount() <= 0 || !rawQuery.moveToFirst()) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            readableDatabase.close();
            return templates;
        }
        do {
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.setTemplateId(rawQuery.getInt(0));
            templateInfo.setThumbUri(rawQuery.getString(1));
            templateInfo.setFrameName(rawQuery.getString(2));
            templateInfo.setRatio(rawQuery.getString(3));
            // selection position is stored as text
            String string = rawQuery.getString(4);
            // Throws NumberFormatException if the text is not a whole number; insertTemplate
            // writes String.valueOf of an int, e.g. "3", which parses back to 3.
            templateInfo.setSelectionPosition(Integer.parseInt(string));
            templateInfo.setProfileType(rawQuery.getString(5));
            templateInfo.setSeekValue(rawQuery.getString(6));
            templateInfo.setType(rawQuery.getString(7));
            templateInfo.setTempPath(rawQuery.getString(8));
            templateInfo.setTempColor(rawQuery.getString(9));
            templateInfo.setOverlayName(rawQuery.getString(10));
            // OVERLAY_OPACITY and OVERLAY_BLUR are read as ints from their text values, e.g. "40"
            // gives 40.
            templateInfo.setOverlayOpacity(rawQuery.getInt(11));
            templateInfo.setOverlayBlur(rawQuery.getInt(12));
            Log.e("flag", "==" + rawQuery.getInt(14));
            try {
                boolean flag = false;
                // FLAG_NAME holds the boolean written by insertTemplate, which Android stores as 1
                // or 0; 1 reads back as true and 0 as false.
                if (rawQuery.getInt(14) != 0) {
                    flag = true;
                }
                templateInfo.setFlag(flag);
                templateInfo.setShapName(rawQuery.getString(13));
            } catch (IllegalStateException unused) {
                templateInfo.setShapName("bgmask_0");
            }
            templates.add(templateInfo);
        } while (rawQuery.moveToNext());
        rawQuery.close();
        readableDatabase.close();
        return templates;
    }

    /**
     * Loads every text overlay of template i, mapping columns by TEXT_INFO position, from 0
     * TEXT_ID to 27 OVERLAY_STR; returns an empty list when none exist.
     */
    public ArrayList<TextElementInfo> getTextOverlays(int i) {
        ArrayList<TextElementInfo> textOverlays = new ArrayList();
        // i is written into the SQL as a text literal, e.g. i = 7 gives TEMPLATE_ID='7', matching
        // the text stored by insertTextOverlay.
        String str = "SELECT * FROM TEXT_INFO WHERE TEMPLATE_ID='" + i + "'";
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(str, null);
        if (rawQuery == null || rawQuery.getCount() <= 0 || !rawQuery.moveToFirst()) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            readableDatabase.close();
            return textOverlays;
        }
        do {
            TextElementInfo textElementInfo = new TextElementInfo();
            textElementInfo.setTextId(rawQuery.getInt(0));
            textElementInfo.setTemplateId(rawQuery.getInt(1));
            textElementInfo.setText(rawQuery.getString(2));
            textElementInfo.setFontName(rawQuery.getString(3));
            textElementInfo.setTextColor(rawQuery.getInt(4));
            textElementInfo.setTextAlpha(rawQuery.getInt(5));
            textElementInfo.setShadowColor(rawQuery.getInt(6));
            textElementInfo.setShadowProgress(rawQuery.getInt(7));
            textElementInfo.setBgDrawable(rawQuery.getString(8));
            textElementInfo.setBgColor(rawQuery.getInt(9));
            textElementInfo.setBgAlpha(rawQuery.getInt(10));
            textElementInfo.setPosX(rawQuery.getFloat(11));
            textElementInfo.setPosY(rawQuery.getFloat(12));
            textElementInfo.setWidth(rawQuery.getInt(13));
            textElementInfo.setHeight(rawQuery.getInt(14));
            textElementInfo.setRotation(rawQuery.getFloat(15));
            textElementInfo.setType(rawQuery.getString(16));
            textElementInfo.setOrder(rawQuery.getInt(17));
            textElementInfo.setXRotateProgress(rawQuery.getInt(18));
            textElementInfo.setYRotateProgress(rawQuery.getInt(19));
            textElementInfo.setZRotateProgress(rawQuery.getInt(20));
            textElementInfo.setCurveProgress(rawQuery.getInt(21));
            textElementInfo.setFieldOne(rawQuery.getInt(22));
            textElementInfo.setFieldTwo(rawQuery.getString(23));
            textElementInfo.setFieldThree(rawQuery.getString(24));
            textElementInfo.setFieldFour(rawQuery.getString(25));
            // Columns 26 and 27 fall back to 0 and an empty string if reading them throws
            // IllegalStateException.
            try {
                textElementInfo.setOverlayResId(rawQuery.getInt(26));
            } catch (IllegalStateException unused) {
                textElementInfo.setOverlayResId(0);
            }
            try {
                textElementInfo.setOverlayStr(rawQuery.getString(27));
            } catch (IllegalStateException unused2) {
                textElementInfo.setOverlayStr("");
            }
            textOverlays.add(textElementInfo);
        } while (rawQuery.moveToNext());
        rawQuery.close();
        readableDatabase.close();
        return textOverlays;
    }

    /**
     * Writes one sticker row; COMP_ID is assigned by SQLite, and the row belongs to whichever
     * template id the object carries.
     */
    public void insertSticker(ComponentInfo componentInfo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TEMPLATE_ID", Integer.valueOf(componentInfo.getTemplateId()));
        contentValues.put("POS_X", Float.valueOf(componentInfo.getPosX()));
        contentValues.put("POS_Y", Float.valueOf(componentInfo.getPosY()));
        contentValues.put("WIDHT", Integer.valueOf(componentInfo.getWidth()));
        contentValues.put("HEIGHT", Integer.valueOf(componentInfo.getHeight()));
        contentValues.put("ROTATION", Float.valueOf(componentInfo.getRotation()));
        contentValues.put("Y_ROTATION", Float.valueOf(componentInfo.getYRotation()));
        contentValues.put("RES_ID", componentInfo.getResId());
        contentValues.put("TYPE", componentInfo.getType());
        contentValues.put("ORDER_", Integer.valueOf(componentInfo.getOrder()));
        contentValues.put("STC_COLOR", Integer.valueOf(componentInfo.getColor()));
        contentValues.put("STC_OPACITY", Integer.valueOf(componentInfo.getOpacity()));
        contentValues.put("XROTATEPROG", Integer.valueOf(componentInfo.getXRotateProgress()));
        contentValues.put("YROTATEPROG", Integer.valueOf(componentInfo.getYRotateProgress()));
        contentValues.put("ZROTATEPROG", Integer.valueOf(componentInfo.getZRotateProgress()));
        contentValues.put("STC_SCALE", Integer.valueOf(componentInfo.getScale()));
        contentValues.put("STKR_PATH", componentInfo.getStickerPath());
        contentValues.put("COLORTYPE", componentInfo.getColorType());
        contentValues.put("STC_HUE", Integer.valueOf(componentInfo.getHue()));
        contentValues.put("FIELD_ONE", Integer.valueOf(componentInfo.getFieldOne()));
        contentValues.put("FIELD_TWO", componentInfo.getFieldTwo());
        contentValues.put("FIELD_THREE", componentInfo.getFieldThree());
        contentValues.put("FIELD_FOUR", componentInfo.getFieldFour());
        contentValues.put("OVERLAY_RES_ID", Integer.valueOf(componentInfo.getOverlayResId()));
        contentValues.put("OVERLAY_STR", componentInfo.getOverlayStr());
        // Logs the geometry and resource id before the insert; the insert result, the new COMP_ID
        // or -1 on failure, is only logged on the next line.
        Log.e("insert sticker", componentInfo.getPosX() + " ," + componentInfo.getPosY() + " ," + componentInfo.getWidth() + " ," + componentInfo.getHeight() + " ," + componentInfo.getRotation() + " ," + componentInfo.getYRotation() + " ," + componentInfo.getResId());
        Log.e("insert id", "" + writableDatabase.insert("COMPONENT_INFO", null, contentValues));
        writableDatabase.close();
    }

    /**
     * Writes a template row and returns its new TEMPLATE_ID, or -1 if SQLite rejected it;
     * getStickers, getTextOverlays and deleteTemplate select child rows by this id.
     */
    public long insertTemplate(TemplateInfo templateInfo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // TEMPLATE_ID is not put, so the object's own templateId is ignored and SQLite assigns a
        // fresh key.
        ContentValues contentValues = new ContentValues();
        contentValues.put("THUMB_URI", templateInfo.getThumbUri());
        contentValues.put("FRAME_NAME", templateInfo.getFrameName());
        contentValues.put("RATIO", templateInfo.getRatio());
        // Stored as a decimal string; getTemplates parses it back with Integer.parseInt.
        contentValues.put("SELECTIONPOSITION", String.valueOf(templateInfo.getSelectionPosition()));
        contentValues.put("PROFILE_TYPE", templateInfo.getProfileType());
        contentValues.put("SEEK_VALUE", templateInfo.getSeekValue());
        contentValues.put("TYPE", templateInfo.getType());
        contentValues.put("TEMP_PATH", templateInfo.getTempPath());
        contentValues.put("TEMP_COLOR", templateInfo.getTempColor());
        contentValues.put("OVERLAY_NAME", templateInfo.getOverlayName());
        contentValues.put("OVERLAY_OPACITY", Integer.valueOf(templateInfo.getOverlayOpacity()));
        contentValues.put("OVERLAY_BLUR", Integer.valueOf(templateInfo.getOverlayBlur()));
        contentValues.put("SHAP_NAME", templateInfo.getShapName());
        // The boolean goes in as 1 or 0 and is read back by getInt(14) in getTemplates.
        contentValues.put("FLAG_NAME", Boolean.valueOf(templateInfo.getFlag()));
        long templateId = writableDatabase.insert("TEMPLATES", null, contentValues);
        Log.i("testing", "ID " + templateId);
        Log.i("testing", "Framepath " + templateInfo.getFrameName());
        Log.i("testing", "Thumb Path " + templateInfo.getThumbUri());
        writableDatabase.close();
        return templateId;
    }
}
