package com.braderio.m9ikandian.module.tv.fragment;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.tv.media.LocalFileUtilsTest;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The phone's media store for the casting tabs' tests: one video, one picture and one song, each a
 * real file with content, in the columns LocalFileUtils asks for.
 */
public class TestMediaStore extends LocalFileUtilsTest.Media {

    public static File video;
    public static File picture;
    public static File song;

    /** Makes the files and puts this store in place of the phone's. */
    public static void install() throws IOException {
        video = File.createTempFile("holiday", ".mp4");
        Files.write(video.toPath(), "video bytes".getBytes());
        picture = File.createTempFile("beach", ".jpg");
        Files.write(picture.toPath(), "picture bytes".getBytes());
        song = File.createTempFile("evening", ".mp3");
        Files.write(song.toPath(), "song bytes".getBytes());
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            cursor.addRow(new Object[]{"1", video.getName(), video.getAbsolutePath(), video.length(), "video/mp4", 42000L});
        } else if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add("_id", "3").add("_display_name", song.getName()).add("_data", song.getAbsolutePath())
                    .add("_size", song.length()).add("mime_type", "audio/mpeg").add("duration", 185000L);
        } else if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            cursor.addRow(new Object[]{"2", picture.getName(), picture.getAbsolutePath(), picture.length(), "image/jpeg"});
        }
        return cursor;
    }
}
