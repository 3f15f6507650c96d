/*
 * Starts playback on the TV from a server play list. play parses the server JSON into a
 * PlayListServer and picks the entry that matches the first foreground package reported by
 * NotificationSettings, or else the first entry. It stores the choice in AppConfig, sends this
 * packet over TvConnection, then reports the play event and starts a request whose result goes to
 * a PlayResultListener. paramPreEncode turns each playList entry into a JSON array and adds
 * action, playPackageName and userPlayCtrl. getFirstPlayInfo and filterData use the same
 * package-matching rule.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import android.text.TextUtils;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.NotificationSettings;
import app.common.net.ApiManager;
import app.common.net.RequestTask;
import app.core.base.common.report.ReportHelper;
import app.util.JsonUtils;
import app.tv.adb.TvConnection;
import app.core.base.device.connect.play.callback.PlayResultListener;

import com.braderio.m9ikandian.model.connect.entity.PlayListServer;
import com.braderio.m9ikandian.model.connect.entity.PlayListServer.PlayListEntity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListReq extends BasePacket {
    //正常播放集数
    public static final int USER_PLAY_NORMAL = 0;
    //指定集数
    public static final int USER_PLAY_ASSIGN = 1;
    /**
     * 控制动作
     */
    public int action;


    public String playPackageName;
    /**
     * 播放列表
     */
    public List<PlayListServer.PlayListEntity> playList = new ArrayList<>();


    public static final int ACTION_CONN_AUTO_PLAY = 1;
    /**
     * Sent unchanged under "userPlayCtrl"; the USER_PLAY_* constants above name its two values.
     */
    public int userPlayCtrl;

    public PlayListReq() {
        super(PacketFactory.REQUST_PLAY_VIDEO);
    }

    @Override
    public boolean paramDecode(String param) {
        return false;
    }

    @Override
    public String paramPreEncode(JSONObject jsonObject) {
        JSONArray array = new JSONArray();
        try {
            // Each field is copied under its own name, so the TV receives the same keys the server
            // entity carries.
            for (PlayListEntity data : playList) {
                JSONObject object = new JSONObject();
                object.put("appId", data.appId);
                object.put("packageName", data.packageName);
                object.put("appName", data.appName);
                object.put("versionCode", data.versionCode);
                object.put("versionName", data.versionName);
                object.put("downloadUrl", data.downloadUrl);
                object.put("videoId", data.videoId);
                object.put("playType", data.playType);
                object.put("videoType", data.videoType);
                object.put("videoNum", data.videoNum);
                object.put("playName", data.playName);
                object.put("url", data.url);
                object.put("id", data.id);
                object.put("lastIndex", data.lastIndex);
                object.put("playData", data.playData);
                object.put("cantvVersion", data.cantvVersion);
                object.put("tvVersion", data.tvVersion);
                // isCanshang is 1 only when the running app's package name equals the fixed name
                // in this line, otherwise 0.
                object.put("isCanshang", "com.cantv.remote.assistant.android".equals(AppContext.mContext.getPackageName()) ? 1 : 0);
                array.put(object);
            }
            jsonObject.put("playList", array);
            jsonObject.put("action", action);
            jsonObject.put("playPackageName", playPackageName);
            jsonObject.put("userPlayCtrl", userPlayCtrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload lives in the passed jsonObject, which this method fills in place; the return
        // value itself is null.
        return null;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public List<PlayListEntity> getPlayList() {
        return playList;
    }

    public void setPlayPackageName(String playPackageName) {
        this.playPackageName = playPackageName;
    }

    public String getPlayPackageName() {
        return playPackageName;
    }

    public void setPlayList(List<PlayListEntity> playList) {
        this.playList = playList;
    }

    /**
     * Returns the entry whose packageName equals the first foreground package, or the first entry
     * when none matches, or null for a null or empty list. Example: for [A with package x, B with
     * package y], foreground y returns B and foreground z returns A.
     */
    public PlayListEntity getFirstPlayInfo() {
        String[] result = NotificationSettings.getForegroundPackages(AppContext.mContext);
        // Index 0 is read without a length check, so the returned array must have at least one
        // element.
        String packageName = result[0];
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                PlayListEntity info = playList.get(i);
                if (info != null && !TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(packageName)) {
                    if (info.packageName.equals(packageName)) {
                        return info;
                    }
                }
            }
            return playList.get(0);
        }
        return null;
    }

    /**
     * 过滤list
     *
     * @param list
     * @return
     */
    public PlayListEntity filterData(List<PlayListEntity> list, String packageName) {
        // Unlike getFirstPlayInfo there is no fallback: it returns null when nothing matches or
        // packageName is empty. list must not be null.
        for (int i = 0; i < list.size(); i++) {
            PlayListEntity info = list.get(i);
            if (info != null && !TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(packageName)) {
                if (info.packageName.equals(packageName)) {
                    return info;
                }
            }
        }
        return null;
    }


    /**
     * Returns true only when the parsed list is non-empty, and in that case the packet has already
     * been sent. On a false return nothing is sent and only ctrlType has changed. param must parse
     * to a non-null PlayListServer.
     */
    public boolean play(String param) {
        PlayListServer serverEntity = JsonUtils.fromJson(param, PlayListServer.class);
        String[] result = NotificationSettings.getForegroundPackages(AppContext.mContext);
        String packageName = result[0];

        // ctrlType becomes 1 for "com_play" and 38 for any other value, including null, and it is
        // set before the list is checked.
        setCtrlType("com_play".equals(serverEntity.ctrlType) ? 1 : 38);
        if (serverEntity.list != null && !serverEntity.list.isEmpty()) {
            // The whole server list replaces playList, so the packet sent below encodes every
            // entry, not only the chosen one.
            setPlayList(serverEntity.list);
            PlayListEntity info = filterData(serverEntity.list, packageName);
            if (info == null) {
                info = serverEntity.list.get(0);
            }

            // The chosen entry's name and url go into static AppConfig fields; isSingleSeries is
            // true only when series equals "one".
            AppConfig.playName = info.playName;
            AppConfig.url = info.url;
            AppConfig.isSingleSeries = "one".equals(info.series);
            int playType = info.playType;
            // playType 1 sets playMode 3 and sends the current foreground package as
            // playPackageName; playType 3 sets playMode 0; any other type leaves both unchanged.
            if (1 == playType) {
                AppConfig.playMode = 3;
                setPlayPackageName(NotificationSettings.getForegroundPackages(AppContext.mContext)[0]);
            } else if (3 == playType) {
                AppConfig.playMode = 0;
            }


            //播放
            TvConnection.getInstance().sendPacket(this);

            // The report and the request both use the chosen entry, and playType is passed as
            // text, so 1 becomes "1".
            ReportHelper reportHelper = new ReportHelper();
            reportHelper.report(DeviceConfig.PLAY_EVENT, info.packageName, info.appName, DeviceConfig.PLAY_SOURCE);
            RequestTask requestTask = new RequestTask(ApiManager.getInstance());
            requestTask.request(info.packageName, new PlayResultListener(this, playType + "", info.id));
            return true;
        }
        return false;
    }
}
