/*
 * Holds everything one row of template thumbnails needs, set once in the constructor: gravity,
 * title, the thumbnail list, the category id and the ratio string. Unlike PosterDataList, the id
 * here is already an int, so whoever builds the row does the conversion. The list is kept by
 * reference.
 */
package com.norratra.logocreator.model;

import java.util.ArrayList;

/**
 * A row of template thumbnails of one category.
 */
public class Snap1 {
    private int gravity;
    private String text;
    private ArrayList<PosterThumbFull> posterThumbFulls;
    private int cat_id;
    private String ratio;

    public Snap1(int gravity, String text, ArrayList<PosterThumbFull> posterThumbFulls, int cat_id, String ratio) {
        this.gravity = gravity;
        this.text = text;
        this.posterThumbFulls = posterThumbFulls;
        this.cat_id = cat_id;
        this.ratio = ratio;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public ArrayList<PosterThumbFull> getPosterThumbFulls() {
        return posterThumbFulls;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getRatio() {
        return ratio;
    }
}
