/*
 * A GridLayoutManager with spanCount columns that also holds the send-video fragment it serves; it
 * adds no layout behaviour of its own.
 */
package app.kit.base.module.tv.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.braderio.m9ikandian.module.tv.fragment.UpFileVideoFragment;

/**
 * The send-video tab's grid of the phone's videos.
 */
public class UpFileLayoutManager extends GridLayoutManager {

    public final UpFileVideoFragment fragment;

    public UpFileLayoutManager(UpFileVideoFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
        this.fragment = fragment;
    }
}
