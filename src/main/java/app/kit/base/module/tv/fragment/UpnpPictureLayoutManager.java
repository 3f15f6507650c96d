package app.kit.base.module.tv.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import app.tv.media.SpacingItemDecoration;

import com.braderio.m9ikandian.module.tv.fragment.UpnpPictureFragment;

/**
 * The picture tab's grid: spanCount columns, spaced by SpacingItemDecoration on the tab's list.
 */
public class UpnpPictureLayoutManager extends GridLayoutManager {

    public UpnpPictureLayoutManager(UpnpPictureFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
        UpnpPictureFragment.getRecyclerView(fragment).addItemDecoration(new SpacingItemDecoration(spanCount, context));
    }
}
