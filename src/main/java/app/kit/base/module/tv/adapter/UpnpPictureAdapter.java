package app.kit.base.module.tv.adapter;

import app.common.ToastUtil;
import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.fragment.UpnpPictureFragment;

import java.util.ArrayList;

/**
 * The picture tab's cells; a tap shows that picture on the connected TV through the player (the
 * pictures that follow come next).
 */
public class UpnpPictureAdapter extends UpnpMediaAdapter {

    private final UpnpPictureFragment fragment;

    public UpnpPictureAdapter(UpnpPictureFragment fragment, ArrayList<IconifiedText> items) {
        super(items);
        this.fragment = fragment;
    }

    @Override
    protected void onItemTap(int position) {
        if (!TvConnection.getInstance().isConnected()) {
            ToastUtil.showToast(fragment.mContext, "请先连接电视");
            return;
        }
        UpnpPlayer.getInstance().setPlaylist(items, position);
        UpnpPlayer.getInstance().start(fragment.mContext);
        ToastUtil.showToast(fragment.mContext, "正在投屏：" + items.get(position).getText());
    }
}
