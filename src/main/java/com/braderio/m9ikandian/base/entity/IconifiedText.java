package com.braderio.m9ikandian.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One of the phone's media files in a casting list: its name, a second line of text, its path on
 * the phone, its MIME type, its length, whether it is being played and whether it is picked.
 * Travels between screens as a Parcelable (lists) or Serializable (the player's list).
 */
public class IconifiedText implements Serializable, Parcelable {

    public String text;
    public String info;
    public String path;
    public String mimeType;
    /** Length in seconds; 0 for pictures. */
    public int duration;
    /** 1 once the player has sent it to the TV. */
    public int state;
    public boolean selected;
    /** The file's full name on the phone's disk (the media store's _data). */
    public String fileName;
    /** The media store's row id. */
    public long rowId;
    /** Size in bytes. */
    public long size;

    public IconifiedText() {
    }

    protected IconifiedText(Parcel in) {
        text = in.readString();
        info = in.readString();
        path = in.readString();
        mimeType = in.readString();
        duration = in.readInt();
        state = in.readInt();
        selected = in.readInt() != 0;
        fileName = in.readString();
        rowId = in.readLong();
        size = in.readLong();
    }

    public static final Creator<IconifiedText> CREATOR = new Creator<IconifiedText>() {
        @Override
        public IconifiedText createFromParcel(Parcel in) {
            return new IconifiedText(in);
        }

        @Override
        public IconifiedText[] newArray(int size) {
            return new IconifiedText[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(info);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeInt(duration);
        dest.writeInt(state);
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(fileName);
        dest.writeLong(rowId);
        dest.writeLong(size);
    }

    public String getText() {
        return text;
    }

    public String getInfo() {
        return info;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getDuration() {
        return duration;
    }

    public long getRowId() {
        return rowId;
    }

    /** The size in bytes, as text. */
    public String getBitSize() {
        return String.valueOf(size);
    }

    public void setState(int state) {
        this.state = state;
    }
}
