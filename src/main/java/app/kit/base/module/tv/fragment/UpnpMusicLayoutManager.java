/*
 * A stock vertical LinearLayoutManager that also keeps a reference to the music fragment it
 * serves, with no layout changes of its own.
 */
package app.kit.base.module.tv.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;

/**
 * The music tab's list layout: one song under another.
 */
public class UpnpMusicLayoutManager extends LinearLayoutManager {

    public final UpnpMusicFragment fragment;

    public UpnpMusicLayoutManager(UpnpMusicFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
}
