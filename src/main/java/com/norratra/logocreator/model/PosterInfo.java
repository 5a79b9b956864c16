/*
 * Wraps a list of PosterCo templates and returns that list itself, not a copy.
 */
package com.norratra.logocreator.model;

import java.util.ArrayList;

/**
 * Reply of poster/poster: the chosen template (only data[0] is used).
 */
public class PosterInfo {
    private ArrayList<PosterCo> data;

    public ArrayList<PosterCo> getData() {
        return data;
    }
}
