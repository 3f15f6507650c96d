/*
 * Decodes which kind of file playback the TV has quit into quitType, which is compared against the
 * QUIT_TYPE constants 1 to 3. Encoding just turns the given parameter object into text.
 */
package com.braderio.m9ikandian.model.connect.packet.response;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出文件播放反馈实体类
 */

public class TvFilePlayQuitResp extends BasePacket {
    public static final int QUIT_TYPE_IMAGE = 1;
    public static final int QUIT_TYPE_VIDEO = 2;
    public static final int QUIT_TYPE_MUSIC = 3;

    public int quitType;

    @Override
    public String paramPreEncode(JSONObject paramsObj) {
        return paramsObj.toString();
    }

    @Override
    public boolean paramDecode(String mJsonData) {
        try {
            JSONObject jo = new JSONObject(mJsonData);
            // A missing key yields 0, which matches none of the QUIT_TYPE constants, so a check
            // against each of them finds no match.
            quitType = jo.optInt("quitType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
