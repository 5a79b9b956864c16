/*
 * Pairs a numeric post id with its thumbnail URL; the int id is 0 when it was never filled.
 */
package com.norratra.logocreator.model;

/**
 * A template thumbnail; post_thumb is an absolute URL.
 */
public class PosterThumbFull {
    private int post_id;
    private String post_thumb;

    public int getPost_id() {
        return post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }
}
