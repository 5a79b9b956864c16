/*
 * Wraps the list of background categories; the getter hands back the stored list itself.
 */
package com.norratra.logocreator.model;

import java.util.ArrayList;

/**
 * Reply of poster/background: the background categories.
 */
public class PosterBG {
    private ArrayList<MainBG> thumbnail_bg;

    public ArrayList<MainBG> getThumbnail_bg() {
        return thumbnail_bg;
    }
}
