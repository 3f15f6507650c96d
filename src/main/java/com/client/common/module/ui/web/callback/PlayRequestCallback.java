package com.client.common.module.ui.web.callback;

import app.common.ToastUtil;
import app.common.net.UploadListener;
import app.tv.adb.TvConnection;
import app.util.JsonUtils;

import com.braderio.m9ikandian.base.network.response.PlayResponse;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayListReq;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

/**
 * The backend's play list for the film a page asked to play (FilmJsBridge.appPlay): the screen is
 * told the request is over (hideLoadProgress) and how many sources came (playListReqSize); the
 * list then goes to the TV as PlayListReq (ctrl 1 for "com_play", else 38). Without a TV link the
 * bridge's tip to open the app on the TV is shown; an empty list or a failed request is told in a
 * toast.
 */
public class PlayRequestCallback implements UploadListener<PlayResponse> {

    private final FilmJsBridge bridge;

    public PlayRequestCallback(FilmJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onDataLoaded(PlayResponse data) {
        dispatch("hideLoadProgress", "");
        dispatch("playListReqSize", String.valueOf(data.list == null ? 0 : data.list.size()));
        if (!TvConnection.getInstance().isConnected()) {
            bridge.showTipDialog();
            return;
        }
        if (!new PlayListReq().play(JsonUtils.toJson(data))) {
            ToastUtil.show(bridge.context, "暂无可播放的片源");
        }
    }

    @Override
    public void onError(int code, String msg) {
        dispatch("hideLoadProgress", "");
        ToastUtil.show(bridge.context, "播放请求失败：" + msg);
    }

    private void dispatch(String method, String params) {
        if (bridge.callback != null) {
            bridge.callback.onJsEvent(method, params);
        }
    }
}
