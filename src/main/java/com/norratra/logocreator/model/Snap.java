/*
 * Holds one row's gravity value, title text and background list, all set only in the constructor.
 * The list is kept by reference, so later changes the caller makes to it show through
 * getBackgroundImages.
 */
package com.norratra.logocreator.model;

import java.util.ArrayList;

/**
 * A row of background thumbnails; gravity picks the row's layout.
 */
public class Snap {
    private int gravity;
    private String text;
    private ArrayList<BackgroundImage> backgroundImages;

    public Snap(int gravity, String text, ArrayList<BackgroundImage> backgroundImages) {
        this.gravity = gravity;
        this.text = text;
        this.backgroundImages = backgroundImages;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public ArrayList<BackgroundImage> getBackgroundImages() {
        return backgroundImages;
    }
}
