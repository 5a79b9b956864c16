/*
 * Holds only the callback pair and error type for a bitmap save: success, or an ImageError with a
 * message or cause.
 */
package com.norratra.logocreator.logomaker.utility;

/**
 * The listener and error type of bitmap saving (BackgroundActivity.saveBitmap).
 */
public class BasicImageDownloader {

    public interface OnBitmapSaveListener {
        void onBitmapSaved();

        void onBitmapSaveError(ImageError error);
    }

    public static class ImageError extends Throwable {

        private int errorCode;

        public ImageError(String message) {
            super(message);
        }

        public ImageError(Throwable cause) {
            super(cause);
        }

        /**
         * Returns this so a code can be chained onto construction; the code is 0 unless set.
         */
        public ImageError setErrorCode(int code) {
            errorCode = code;
            return this;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
