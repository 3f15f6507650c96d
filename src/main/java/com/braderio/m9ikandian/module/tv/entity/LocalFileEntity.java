package com.braderio.m9ikandian.module.tv.entity;

import java.io.Serializable;

/**
 * One of the phone's media files as the media store lists it (its columns by their store names,
 * all as text), and whether the user picked it for sending to the TV.
 */
public class LocalFileEntity implements Serializable {

    public String _id;
    public String _display_name;
    /** The file's path on the phone. */
    public String _data;
    /** Size in bytes. */
    public String _size;
    public String mime_type;
    public String duration;
    public boolean isSelected;
}
