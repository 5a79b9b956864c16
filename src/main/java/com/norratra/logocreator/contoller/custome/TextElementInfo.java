/*
 * Holds one canvas text's content, font, colours, shadow, position, size, rotation and curve as
 * plain fields with getters and setters. The string fields start as empty strings and the numbers
 * as zero, so a fresh object never returns null unless a setter passes null. It does no checks or
 * conversions, so any range rules belong to the code that fills and reads it.
 */
package com.norratra.logocreator.contoller.custome;

/**
 * A text on the canvas; a TEXT_INFO row.
 */
public class TextElementInfo {
    /**
     * Has a setter but no getter here, so the id can be stored but not read from this class.
     */
    private int textId;
    /**
     * Links the text to its parent template; it is zero until set.
     */
    private int templateId;
    /**
     * Starts as "" so a new text reads as empty rather than null.
     */
    private String text = "";
    private String fontName = "";
    /**
     * A plain int colour; textAlpha is held separately and is not merged into it.
     */
    private int textColor;
    private int textAlpha;
    private int shadowColor;
    /**
     * Stored as an int and passed through unchanged.
     */
    private int shadowProgress;
    /**
     * The background drawable name as a string; empty means none has been set.
     */
    private String bgDrawable = "";
    private int bgColor;
    private int bgAlpha;
    /**
     * Stored as floats, while width and height below are whole numbers.
     */
    private float posX;
    private float posY;
    private int width;
    private int height;
    /**
     * Kept apart from the three rotate progress fields below; nothing here keeps them in step.
     */
    private float rotation;
    /**
     * Starts as ""; any text is stored as given.
     */
    private String type = "";
    /**
     * A plain int kept with the text; nothing here keeps it unique.
     */
    private int order;
    private int xRotateProgress;
    private int yRotateProgress;
    private int zRotateProgress;
    /**
     * Stored like the other progress values, with no range applied.
     */
    private int curveProgress;
    /**
     * The spare fields are copied in and out unchanged; fieldOne is an int and the rest are
     * strings.
     */
    private int fieldOne;
    private String fieldTwo = "";
    private String fieldThree = "";
    private String fieldFour = "";
    /**
     * The overlay is stored both as an int resource id and as overlayStr; nothing here keeps the
     * two in step.
     */
    private int overlayResId;
    /**
     * Starts as "" like the other strings.
     */
    private String overlayStr = "";

    /**
     * Paired only with a setter; no getTextId exists here.
     */
    public void setTextId(int textId) { this.textId = textId; }

    public int getTemplateId() { return templateId; }
    public void setTemplateId(int templateId) { this.templateId = templateId; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }

    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }

    public int getTextAlpha() { return textAlpha; }
    public void setTextAlpha(int textAlpha) { this.textAlpha = textAlpha; }

    public int getShadowColor() { return shadowColor; }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }

    public int getShadowProgress() { return shadowProgress; }
    public void setShadowProgress(int shadowProgress) { this.shadowProgress = shadowProgress; }

    public String getBgDrawable() { return bgDrawable; }
    public void setBgDrawable(String bgDrawable) { this.bgDrawable = bgDrawable; }

    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }

    public int getBgAlpha() { return bgAlpha; }
    public void setBgAlpha(int bgAlpha) { this.bgAlpha = bgAlpha; }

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

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }

    /**
     * The X, Y and Z progress values are separate ints with no shared limit.
     */
    public int getXRotateProgress() { return xRotateProgress; }
    public void setXRotateProgress(int progress) { this.xRotateProgress = progress; }

    public int getYRotateProgress() { return yRotateProgress; }
    public void setYRotateProgress(int progress) { this.yRotateProgress = progress; }

    public int getZRotateProgress() { return zRotateProgress; }
    public void setZRotateProgress(int progress) { this.zRotateProgress = progress; }

    public int getCurveProgress() { return curveProgress; }
    public void setCurveProgress(int curveProgress) { this.curveProgress = curveProgress; }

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

    public String getOverlayStr() { return overlayStr; }
    public void setOverlayStr(String overlayStr) { this.overlayStr = overlayStr; }
}
