/*
 * Carries one template between components through a Parcel: the ratio string, the background
 * reference, and typed lists of text and sticker entries. The parcel constructor and writeToParcel
 * must keep the same field order (ratio, back_image, text_info, sticker_info), or values would be
 * read into the wrong fields.
 */
package com.norratra.logocreator.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A template: ratio "W:H", its background (URL, then the downloaded path), texts and stickers.
 */
public class PosterCo implements Parcelable {
    private String ratio;
    private String back_image;
    private ArrayList<Text_info> text_info;
    private ArrayList<Sticker_info> sticker_info;

    protected PosterCo(Parcel in) {
        ratio = in.readString();
        back_image = in.readString();
        // Elements are rebuilt with Text_info.CREATOR, so that class's read order must mirror its
        // own writeToParcel as well.
        text_info = in.createTypedArrayList(Text_info.CREATOR);
        sticker_info = in.createTypedArrayList(Sticker_info.CREATOR);
    }

    public static final Creator<PosterCo> CREATOR = new Creator<PosterCo>() {
        @Override
        public PosterCo createFromParcel(Parcel in) {
            return new PosterCo(in);
        }

        @Override
        public PosterCo[] newArray(int size) {
            return new PosterCo[size];
        }
    };

    public String getRatio() {
        return ratio;
    }

    public String getBack_image() {
        return back_image;
    }

    /**
     * Replaces the background reference in place; it is the only setter, so texts, stickers and
     * ratio stay as they were read.
     */
    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public ArrayList<Text_info> getText_info() {
        return text_info;
    }

    public ArrayList<Sticker_info> getSticker_info() {
        return sticker_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ratio);
        dest.writeString(back_image);
        dest.writeTypedList(text_info);
        dest.writeTypedList(sticker_info);
    }
}
