/*
 * Holds a single key string, exposed only through its getter.
 */
package com.norratra.logocreator.model;

/**
 * Reply of apps_key: the key the poster endpoints check.
 */
public class PosterKey {
    private String key;

    public String getKey() {
        return key;
    }
}
