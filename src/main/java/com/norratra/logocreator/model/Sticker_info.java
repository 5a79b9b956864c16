/*
 * Moves one sticker's image reference and its placement (x, y, width, height and rotation floats)
 * through a Parcel. Reading and writing follow the same order, the string first and then the five
 * floats, so any added field must go into both at the same position. setSt_image is the only
 * setter, so the image reference can change while the placement stays fixed.
 */
package com.norratra.logocreator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A template sticker: st_image relative to imageUrl (a local path after download); position and
 * size in percent of the canvas, rotation in degrees.
 */
public class Sticker_info implements Parcelable {
    private String st_image;
    private float st_x_pos;
    private float st_y_pos;
    private float st_width;
    private float st_height;
    private float st_rotation;

    /**
     * Protected, so parcels are read through CREATOR; the reads must match writeToParcel one for
     * one, or later floats shift into the wrong fields, such as width into height.
     */
    protected Sticker_info(Parcel in) {
        st_image = in.readString();
        st_x_pos = in.readFloat();
        st_y_pos = in.readFloat();
        st_width = in.readFloat();
        st_height = in.readFloat();
        st_rotation = in.readFloat();
    }

    public static final Creator<Sticker_info> CREATOR = new Creator<Sticker_info>() {
        @Override
        public Sticker_info createFromParcel(Parcel in) {
            return new Sticker_info(in);
        }

        @Override
        public Sticker_info[] newArray(int size) {
            return new Sticker_info[size];
        }
    };

    public String getSt_image() {
        return st_image;
    }

    public void setSt_image(String st_image) {
        this.st_image = st_image;
    }

    public float getSt_x_pos() {
        return st_x_pos;
    }

    public float getSt_y_pos() {
        return st_y_pos;
    }

    public float getSt_width() {
        return st_width;
    }

    public float getSt_height() {
        return st_height;
    }

    public float getSt_rotation() {
        return st_rotation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(st_image);
        dest.writeFloat(st_x_pos);
        dest.writeFloat(st_y_pos);
        dest.writeFloat(st_width);
        dest.writeFloat(st_height);
        dest.writeFloat(st_rotation);
    }
}
