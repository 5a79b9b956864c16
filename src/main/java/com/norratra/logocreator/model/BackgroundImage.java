/*
 * Holds the two file names of one background, a thumbnail and the full image, which can only be
 * read through getters.
 */
package com.norratra.logocreator.model;

/**
 * A background: file names under imageUrl + "background/".
 */
public class BackgroundImage {
    private String thumb_url;
    private String image_url;

    public String getThumb_url() {
        return thumb_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
