/*
 * Base for TV-side protocol handlers. It holds a protocol type and a receiver callback, and
 * declares abstract operations for checking the server, searching, pushing an app, controlling the
 * TV and other actions. The RESULT_CHECK_* constants are the distinct ints 0 to 3, and the
 * PROTOCOL_ACTION_* constants are 0 to 2.
 */
package com.braderio.m9ikandian.base.entity;

public abstract class ITvProtocol {
	public static final int RESULT_CHECK_EXIST = 0;
	public static final int RESULT_CHECK_DNOT_EXIST = 1;
	public static final int RESULT_CHECK_TIME_OUT = 2;
	public static final int RESULT_CHECK_FAIL = 3;

	public static final int PROTOCOL_ACTION_SCREENSHOTS = 0;
	public static final int PROTOCOL_ACTION_OPEN = 1;
	public static final int PROTOCOL_ACTION_INSTALL = 2;

	public int mProtocolType;
	public OnProtocolReceiver mOnProtocolReceiver;

	public interface OnProtocolReceiver{
		public void protocolReceive(int type, BoxInfo device,
									final String userId, String token, ITvProtocol protocol);
	}

	/**
	 * Single-method callback through which checkServer implementations can report an int result.
	 */
	public interface CheckTvServerCallBack{
		public void checkResult(int result);
	}

	public ITvProtocol(int protocolType) {
                super();
                this.mProtocolType = protocolType;
        }

	public int getProtocolType() {
		return mProtocolType;
	}

	public void setOnProtocolReceiver(OnProtocolReceiver receiver) {
		this.mOnProtocolReceiver = receiver;
	}

	public abstract void disconnect();

	/**
	 * Unlike the constructor-only type in IProtocol, this type can be changed after construction,
	 * and getProtocolType then returns the new value.
	 */
	public void setProtocolType(int protocolType) {
		this.mProtocolType = protocolType;
	}

	public abstract boolean checkServer(ITvProtocol.CheckTvServerCallBack callBack);
	public abstract void searchProtocol(BoxInfo box, final String protocolVersion, String body);
	public abstract void pushTvApk();
	public abstract void controlTv(int action);
	
	public abstract boolean otherAction(int action, Object extra);
}
