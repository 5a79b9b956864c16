/*
 * Moves one text element through a Parcel: its string, font name and colour string, plus five
 * placement floats. Unlike Sticker_info it has no setter, so it is read-only after construction.
 * The three strings come first and the five floats after, in the same order in the constructor and
 * in writeToParcel. A mismatch would silently swap values such as width and height.
 */
package com.norratra.logocreator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A template text: font_name is an asset under assets/font, text_color "#RRGGBB"; position and
 * size in percent of the canvas, rotation in degrees.
 */
public class Text_info implements Parcelable {
    private String text;
    private String font_name;
    private String text_color;
    private float text_x_pos;
    private float text_y_pos;
    private float text_width;
    private float text_height;
    private float text_rotation;

    /**
     * Reached through CREATOR, including from PosterCo's createTypedArrayList, so every read here
     * must mirror writeToParcel.
     */
    protected Text_info(Parcel in) {
        text = in.readString();
        font_name = in.readString();
        text_color = in.readString();
        text_x_pos = in.readFloat();
        text_y_pos = in.readFloat();
        text_width = in.readFloat();
        text_height = in.readFloat();
        text_rotation = in.readFloat();
    }

    public static final Creator<Text_info> CREATOR = new Creator<Text_info>() {
        @Override
        public Text_info createFromParcel(Parcel in) {
            return new Text_info(in);
        }

        @Override
        public Text_info[] newArray(int size) {
            return new Text_info[size];
        }
    };

    public String getText() {
        return text;
    }

    public String getFont_name() {
        return font_name;
    }

    public String getText_color() {
        return text_color;
    }

    /**
     * Positions and sizes are floats, so fractional percentages such as 12.5 survive parceling
     * unchanged.
     */
    public float getText_x_pos() {
        return text_x_pos;
    }

    public float getText_y_pos() {
        return text_y_pos;
    }

    public float getText_width() {
        return text_width;
    }

    public float getText_height() {
        return text_height;
    }

    public float getText_rotation() {
        return text_rotation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(font_name);
        dest.writeString(text_color);
        dest.writeFloat(text_x_pos);
        dest.writeFloat(text_y_pos);
        dest.writeFloat(text_width);
        dest.writeFloat(text_height);
        dest.writeFloat(text_rotation);
    }
}
