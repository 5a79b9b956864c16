/*
 * Holds a category id and name, both strings, readable only through getters.
 */
package com.norratra.logocreator.model;

/**
 * A category entry of the category panel (PosterAdapter).
 */
public class PosterData {
    private String cat_id;
    private String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
