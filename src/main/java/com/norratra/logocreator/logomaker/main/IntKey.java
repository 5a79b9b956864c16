/*
 * Wraps a single int as a Glide cache key, so images keyed by equal ints share memory and disk
 * cache entries.
 */
package com.norratra.logocreator.logomaker.main;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class IntKey implements Key {
    private int value;

    public IntKey(int value) {
        this.value = value;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // putInt fills only the first four bytes, big-endian; the other 28 stay zero, and all 32
        // bytes feed the digest.
        messageDigest.update(ByteBuffer.allocate(32).putInt(value).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntKey) {
            IntKey other = (IntKey) o;
            return value == other.value;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
