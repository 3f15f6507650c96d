package app.kit.base.module.tv.adapter;

import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.fragment.UpnpVideoFragment;

import java.util.ArrayList;

/**
 * The video tab's cells; a tap opens the player at that video.
 */
public class UpnpVideoAdapter extends UpnpMediaAdapter {

    private final UpnpVideoFragment fragment;

    public UpnpVideoAdapter(UpnpVideoFragment fragment, ArrayList<IconifiedText> items) {
        super(items);
        this.fragment = fragment;
    }

    @Override
    protected void onItemTap(int position) {
        fragment.openPlayerAt(position);
    }
}
