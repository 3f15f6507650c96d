package com.braderio.m9ikandian.component.adapter;

import android.content.Context;

import app.kit.base.module.tv.adapter.UpnpMediaAdapter;

import com.braderio.m9ikandian.base.entity.IconifiedText;

import java.util.ArrayList;

/**
 * The older video list's cells (the casting tabs' cells): a tap on a video is told to the
 * OnItemPlayListener as a video (isMusic false).
 */
public class VideoListAdapter extends UpnpMediaAdapter {

    public interface OnItemPlayListener {
        void onItemPlay(int position, boolean isMusic);
    }

    private OnItemPlayListener onItemPlayListener;

    public VideoListAdapter(Context context, ArrayList<IconifiedText> items) {
        super(items);
    }

    public void setOnItemPlayListener(OnItemPlayListener listener) {
        onItemPlayListener = listener;
    }

    /** Shows data's videos; the list it shows already, sorted again, is kept as it is. */
    public void setData(ArrayList<IconifiedText> data) {
        if (data != items) {
            items.clear();
            items.addAll(data);
        }
    }

    @Override
    protected void onItemTap(int position) {
        if (onItemPlayListener != null) {
            onItemPlayListener.onItemPlay(position, false);
        }
    }
}
