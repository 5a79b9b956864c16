/*
 * Pairs a category name with its list of background images; the getter returns the stored list
 * itself, not a copy.
 */
package com.norratra.logocreator.model;

import java.util.ArrayList;

/**
 * One background category.
 */
public class MainBG {
    private String category_name;
    private ArrayList<BackgroundImage> category_list;

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<BackgroundImage> getCategory_list() {
        return category_list;
    }
}
