/*
 * Parcelable data holder, so a frame can travel in an Intent or Bundle between screens.
 */
package com.prinolin.whiteskin.photoeditor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A frame image: its Picasso-loadable path and its orientation (0 landscape, 1 portrait).
 */
public class FrameEntity implements Parcelable {
    public String path;
    public int orientation;

    public FrameEntity() {
    }

    /**
     * Reads in the same order that writeToParcel writes, path then orientation; changing one order
     * without the other mixes up the fields.
     */
    protected FrameEntity(Parcel in) {
        path = in.readString();
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a parcel.
     */
    public static final Creator<FrameEntity> CREATOR = new Creator<FrameEntity>() {
        @Override
        public FrameEntity createFromParcel(Parcel in) {
            return new FrameEntity(in);
        }

        @Override
        public FrameEntity[] newArray(int size) {
            return new FrameEntity[size];
        }
    };
}
