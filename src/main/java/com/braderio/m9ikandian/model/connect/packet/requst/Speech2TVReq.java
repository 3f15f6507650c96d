/*
 * Sends a recognised voice command to the TV as the three keys type, key and keyWord. The
 * VOICE_TYPE_* constants give names to the codes 0 to 4 listed in the comment above, and
 * VOICE_MUTE adds 5. paramPreEncode also keeps the encoded text in mJsonStr, which stays unchanged
 * if a put fails. paramDecode ignores its input and returns true.
 */
package com.braderio.m9ikandian.model.connect.packet.requst;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视语音识别API
 */
public class Speech2TVReq extends BasePacket {

	/**
	 * 当关键字为控制/搜索时 Byte类型 定义为：
	 *
	 * 0：控制类（向上/向下/向左/向右/确定/返回/重启/关机/调音量大/调音量小，包括重复/连续命令）
	 *
	 * 1：错误/重复控制命令
	 *
	 * 2：无异常语音关键字
	 *
	 * 3：搜索
	 *
	 * 4：帮助命令
	 */

	public static final int VOICE_TYPE_CONTROL = 0;
	public static final int VOICE_TYPE_ERROR = 1;
	public static final int VOICE_TYPE_UNKNOWN = 2;
	public static final int VOICE_TYPE_SEARCH = 3;
	public static final int VOICE_TYPE_HELP = 4;
	public static final int VOICE_MUTE = 5;


	/**
	 * These statics are shared by every instance and are only declared here; the class itself
	 * never reads or sets them.
	 */
	public static boolean hasRun = false;
	public static boolean closeTip = false;

	public Speech2TVReq() {
		super(PacketFactory.REQUEST_SPEECH);
	}

	public int type;
	public int key;
	public String keyWord;
	public String mJsonStr;

	@Override
	public String paramPreEncode(JSONObject json) {
		try {
			json.put("type",type);
			json.put("key",key);
			json.put("keyWord",keyWord);
			// mJsonStr is taken after all three puts, so it matches the text returned below.
			mJsonStr =json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean paramDecode(String param) {
		return true;
	}
}
