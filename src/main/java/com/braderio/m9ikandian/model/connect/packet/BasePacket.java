/*
 * Base for control packets: each subclass sets a control type and payload fields, and encode()
 * turns them into a 28-byte header followed by a Base64 JSON body. encode() writes the common
 * device fields first, then lets paramPreEncode add or replace keys. A non-null return becomes the
 * body text; null means the JSON object itself is sent. paramDecode is the hook subclasses use to
 * read received data.
 */
package com.braderio.m9ikandian.model.connect.packet;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import app.common.AppContext;
import app.common.DeviceConfig;
import app.discovery.DeviceSearcher;
import app.lib.core.media.util.VersionUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePacket {
    public final String LOG_TAG = "BasePacket";
    public int resultCode; // 状态码
    public String msg;
    public Header header;
    /**
     * Equals the seven 4-byte ints that encode() writes before the body; changing the header
     * layout means changing this too.
     */
    public int headerLength = 28;
    /**
     * mobile device os type: android
     */
    public int MOBILE_ANDROID = 1;
    public static int ENCODE_TV_VERSION = 64;
    /**
     * support download TIP
     */
    public static int DOWNLOAD_TIP_TV_VERSION = 73;

    /**
     * control head information
     */
    public class Header {
        public int version;
        public int dataLength;
        public int packetLength;
        public int ctrlType;
    }

    public BasePacket() {
        header = new Header();
        header.version = VersionUtil.getVersionCode(AppContext.mContext);
    }

    public BasePacket(int ctrlType) {
        header = new Header();
        header.ctrlType = ctrlType;
        header.version = VersionUtil.getVersionCode(AppContext.mContext);
    }

    // encode
    public final ByteBuffer encode() {
        JSONObject json = new JSONObject();
        encodeBaseParams(json);
        // paramPreEncode runs twice when it returns non-null, so its puts are repeated on the same
        // JSON object.
        String requestJson = paramPreEncode(json) == null ? json.toString() : paramPreEncode(json);
        // NO_WRAP adds no line breaks, so the length is 4 * ceil(n / 3): 30 bytes of JSON give
        // dataLength 40 and packetLength 68.
        byte[] paramByte = Base64.encode(requestJson.getBytes(), Base64.NO_WRAP);
        int dataLength = paramByte.length;
        int packetLength = headerLength + dataLength; // 总长度，header+params

        // ByteBuffer is big-endian by default; after the last put the position equals the
        // capacity, so a reader must flip() or use array().
        ByteBuffer buffer = ByteBuffer.allocate(packetLength);
        buffer.putInt(VersionUtil.getVersionCode(AppContext.mContext));
        buffer.putInt(header.ctrlType);
        buffer.putInt(packetLength);
        header.packetLength = packetLength;
        buffer.putInt(dataLength);
        header.dataLength = dataLength;

        // Fields five to seven: platform code 1, then two zero ints that complete the 28-byte
        // header.
        buffer.putInt(MOBILE_ANDROID);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.put(paramByte);

        Log.i(LOG_TAG, "\n ------------------ send packet ------------------ ");
        Log.i(LOG_TAG, "  controlType: " + header.ctrlType);
        Log.i(LOG_TAG, "  versionCode: " + header.version);
        Log.i(LOG_TAG, "  data_Length: " + header.dataLength);
        Log.i(LOG_TAG, "  totalLength: " + header.packetLength);
        Log.i(LOG_TAG, "  data: " + requestJson);
        Log.i(LOG_TAG, " ------------------ send over.. ------------------ ");
        return buffer;
    }

    public abstract String paramPreEncode(JSONObject json);

    /**
     * 参数解码
     */
    public abstract boolean paramDecode(String data);

    public int getCtrlType() {
        return header.ctrlType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setCtrlType(int ctrlType) {
        this.header.ctrlType = ctrlType;
    }

    /**
     * encode param
     */
    private void encodeBaseParams(JSONObject root) {
        try {
            root.put("deviceId", DeviceConfig.deviceId);
            root.put("deviceName", Build.MODEL);
            root.put("msg", "");
            // DeviceSearcher.currentDev must be non-null here; only JSONException is caught, so a
            // null device escapes encode() as a NullPointerException.
            root.put("boxId", DeviceSearcher.currentDev.getBoxId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "BasePacket{" +
                "msg='" + msg + '\'' +
                ", resultCode=" + resultCode +
                ", header=" + header +
                '}';
    }
}
