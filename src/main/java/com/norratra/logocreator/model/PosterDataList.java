/*
 * Bundles a category's id, name and thumbnail list, all read-only; cat_id stays a string here, so
 * any numeric use needs the caller to parse it.
 */
package com.norratra.logocreator.model;

import java.util.ArrayList;

/**
 * One template category with its thumbnails. cat_id is a numeric string.
 */
public class PosterDataList {
    private String cat_id;
    private String cat_name;
    private ArrayList<PosterThumbFull> poster_list;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public ArrayList<PosterThumbFull> getPoster_list() {
        return poster_list;
    }
}
