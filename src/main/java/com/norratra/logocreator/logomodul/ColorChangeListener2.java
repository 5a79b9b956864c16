/*
 * The callback carries no data; the receiver reads the static bitmap.
 */
package com.norratra.logocreator.logomodul;

/**
 * Told by CropActivityTwo when a sticker crop is ready in CropActivityTwo.resultBitmap.
 */
public interface ColorChangeListener2 {

    void onStickerCropped();
}
