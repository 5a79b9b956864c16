/*
 * Holds one sticker's placement, look and image source as plain fields. Several properties have
 * two sets of accessors that read and write the same field, so code using either naming sees the
 * same value. Some fields start at chosen defaults instead of zero: full opacity, hue 1 and colour
 * type "colored". It also carries the image as a Uri and a Bitmap next to the string path, with no
 * step that keeps these in step.
 */
package com.norratra.logocreator.contoller.module.view;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A sticker's state: what StickerView saves and restores, and a COMPONENT_INFO row. Where
 * StickerView and LogoDatabase name a property differently, both names use the same field.
 */
public class ComponentInfo {
    /**
     * Has only a setter here, so the id can be stored but not read back from this class.
     */
    private int compId;
    private int templateId;
    private float posX;
    private float posY;
    private int width;
    private int height;
    private float rotation;
    /**
     * Reached through getRotationY/setRotationY and through getYRotation/setYRotation; both pairs
     * share this one field.
     */
    private float rotationY;
    /**
     * Also read and written as getResId/setResId.
     */
    private String bgDrawableName = "";
    private String type = "";
    private int order;
    private int color;
    /**
     * Starts at 100, the top of its 0..100 range, so a new sticker is fully opaque.
     */
    private int alphaProg = 100;
    /**
     * The X, Y and Z values can also be set through setDragX, setDragY and setDragZ, which write
     * these same fields.
     */
    private int xRotateProgress;
    private int yRotateProgress;
    private int zRotateProgress;
    /**
     * Stored as an int with no range applied here.
     */
    private int scale;
    /**
     * Also read and written as getStickerPath/setStickerPath.
     */
    private String mainImagePath = "";
    /**
     * Starts as "colored", not "", unlike the other string fields.
     */
    private String colorType = "colored";
    /**
     * Starts at 1, not 0; also read and written as getHue/setHue.
     */
    private int hueProg = 1;
    private int fieldOne;
    private String fieldTwo = "";
    private String fieldThree = "";
    private String fieldFour = "";
    private int overlayResId;
    /**
     * Also read and written as getOverlayStr/setOverlayStr. It is kept apart from overlayResId,
     * with nothing here linking the two.
     */
    private String overlayUrl = "";
    /**
     * A Uri object kept next to mainImagePath; setting one does not change the other.
     */
    private Uri mainImageUri;
    /**
     * Holds a decoded Bitmap by reference; setting it neither copies nor recycles the previous
     * one.
     */
    private Bitmap bitmap;
    /**
     * imageType, mode, extraInfo and extra have setters only, so these values can be stored but
     * not read from this class.
     */
    private int imageType;
    private int mode;
    /**
     * Starts as "", which means no margins.
     */
    private String margins = "";
    private String extraInfo = "";
    private String extra = "";

    public void setCompId(int compId) { this.compId = compId; }

    public int getTemplateId() { return templateId; }
    public void setTemplateId(int templateId) { this.templateId = templateId; }

    public float getPosX() { return posX; }
    public void setPosX(float posX) { this.posX = posX; }

    public float getPosY() { return posY; }
    public void setPosY(float posY) { this.posY = posY; }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }

    public float getRotationY() { return rotationY; }
    public void setRotationY(float rotationY) { this.rotationY = rotationY; }
    public float getYRotation() { return rotationY; }
    /**
     * Same field as setRotationY; whichever is called last decides the value.
     */
    public void setYRotation(float rotationY) { this.rotationY = rotationY; }

    /** The drawable name; the RES_ID column. */
    public String getBgDrawableName() { return bgDrawableName; }
    public void setBgDrawableName(String name) { this.bgDrawableName = name; }
    public String getResId() { return bgDrawableName; }
    /**
     * Same field as setBgDrawableName, so one call changes what both getters return.
     */
    public void setResId(String name) { this.bgDrawableName = name; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }

    /** 0..100; the STC_OPACITY column. */
    public int getAlphaProg() { return alphaProg; }
    public void setAlphaProg(int alphaProg) { this.alphaProg = alphaProg; }
    public int getOpacity() { return alphaProg; }
    /**
     * Same field as setAlphaProg.
     */
    public void setOpacity(int alphaProg) { this.alphaProg = alphaProg; }

    public int getXRotateProgress() { return xRotateProgress; }
    public void setXRotateProgress(int progress) { this.xRotateProgress = progress; }
    /**
     * Writes xRotateProgress, so getXRotateProgress returns this value.
     */
    public void setDragX(int progress) { this.xRotateProgress = progress; }

    public int getYRotateProgress() { return yRotateProgress; }
    public void setYRotateProgress(int progress) { this.yRotateProgress = progress; }
    public void setDragY(int progress) { this.yRotateProgress = progress; }

    public int getZRotateProgress() { return zRotateProgress; }
    public void setZRotateProgress(int progress) { this.zRotateProgress = progress; }
    public void setDragZ(int progress) { this.zRotateProgress = progress; }

    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }

    /** The image file path; the STKR_PATH column. */
    public String getMainImagePath() { return mainImagePath; }
    public void setMainImagePath(String path) { this.mainImagePath = path; }
    public String getStickerPath() { return mainImagePath; }
    /**
     * Same field as setMainImagePath.
     */
    public void setStickerPath(String path) { this.mainImagePath = path; }

    public String getColorType() { return colorType; }
    public void setColorType(String colorType) { this.colorType = colorType; }

    /** The STC_HUE column. */
    public int getHueProg() { return hueProg; }
    public void setHueProg(int hueProg) { this.hueProg = hueProg; }
    public int getHue() { return hueProg; }
    /**
     * Same field as setHueProg.
     */
    public void setHue(int hueProg) { this.hueProg = hueProg; }

    public int getFieldOne() { return fieldOne; }
    public void setFieldOne(int fieldOne) { this.fieldOne = fieldOne; }

    public String getFieldTwo() { return fieldTwo; }
    public void setFieldTwo(String fieldTwo) { this.fieldTwo = fieldTwo; }

    public String getFieldThree() { return fieldThree; }
    public void setFieldThree(String fieldThree) { this.fieldThree = fieldThree; }

    public String getFieldFour() { return fieldFour; }
    public void setFieldFour(String fieldFour) { this.fieldFour = fieldFour; }

    public int getOverlayResId() { return overlayResId; }
    public void setOverlayResId(int overlayResId) { this.overlayResId = overlayResId; }

    /** The overlay image URL; the OVERLAY_STR column. */
    public String getOverlayUrl() { return overlayUrl; }
    public void setOverlayUrl(String url) { this.overlayUrl = url; }
    public String getOverlayStr() { return overlayUrl; }
    /**
     * Same field as setOverlayUrl.
     */
    public void setOverlayStr(String url) { this.overlayUrl = url; }

    public Uri getMainImageUri() { return mainImageUri; }
    public void setMainImageUri(Uri uri) { this.mainImageUri = uri; }

    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    public void setImageType(int imageType) { this.imageType = imageType; }

    public void setMode(int mode) { this.mode = mode; }

    /** "left,top" layout margins, or "" to place the sticker by posX/posY alone. */
    public String getMargins() { return margins; }
    /**
     * Stored as a raw string and not parsed here. For example, "10,20" would be split by the
     * caller into left 10 and top 20.
     */
    public void setMargins(String margins) { this.margins = margins; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    public void setExtra(String extra) { this.extra = extra; }
}
