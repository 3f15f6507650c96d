package com.braderio.m9ikandian.module.film.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.braderio.m9ikandian.base.entity.MoviePlaySourceInfo;
import com.braderio.m9ikandian.model.connect.packet.response.PlayResultResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV's request to choose a source (ctrl 13): lists the film's sources, marking the ones the
 * TV has installed and the ones used lately; the one tapped goes to the listener.
 */
public class WillPlayListDialog extends DialogFragment {

    public interface WillPlayListListener {
        void onSourceSwitched(int appId);

        /** The host opens its find-and-connect popup (MovieDetailActivity). */
        default void showSearchWindow() {
        }

        /** The host hears of a failed play service (MovieDetailActivity). */
        default void onServiceError(int code, String error) {
        }
    }

    private WillPlayListListener listener;
    private PlayResultResp resp;
    private List<MoviePlaySourceInfo> sources = new ArrayList<>();
    private List<String> recentPackages = new ArrayList<>();

    public void setListener(WillPlayListListener listener) {
        this.listener = listener;
    }

    /**
     * @param recentPackages package names of the sources used lately (may be null)
     */
    public void show(FragmentManager manager, String tag, PlayResultResp resp,
                     List<MoviePlaySourceInfo> sources, List<String> recentPackages) {
        this.resp = resp;
        this.sources = sources == null ? new ArrayList<MoviePlaySourceInfo>() : sources;
        this.recentPackages = recentPackages == null ? new ArrayList<String>() : recentPackages;
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[sources.size()];
        for (int i = 0; i < names.length; i++) {
            MoviePlaySourceInfo source = sources.get(i);
            String name = source.getAppName();
            if (source.isHasInstall()) {
                name += "（已安装）";
            } else if (recentPackages.contains(source.getPackName())) {
                name += "（最近使用）";
            }
            names[i] = name;
        }
        String title = "选择片源";
        if (resp != null && !TextUtils.isEmpty(resp.getPlayName())) {
            title += "：" + resp.getPlayName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSourceSwitched(sources.get(which).getAppId());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
