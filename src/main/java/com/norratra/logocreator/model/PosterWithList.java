/*
 * Wraps the list of template categories and returns the stored list itself.
 */
package com.norratra.logocreator.model;

import java.util.ArrayList;

/**
 * Reply of poster/swiperCat: the template categories.
 */
public class PosterWithList {
    private ArrayList<PosterDataList> data;

    public ArrayList<PosterDataList> getData() {
        return data;
    }
}
