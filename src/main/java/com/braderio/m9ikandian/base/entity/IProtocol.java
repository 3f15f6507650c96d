/*
 * Base for device protocol handlers. Each instance carries an int type fixed at construction and
 * an optional receiver callback set later. Subclasses must implement search, pushApk and
 * openTvServer, while sendKeyEven and disconnect do nothing unless overridden.
 */
package com.braderio.m9ikandian.base.entity;

public abstract class IProtocol {
	public interface OnProtocolReceiver {
		public void protocolReceive(int type, BoxInfo device,
									final String version, String res, IProtocol protocol);
	}

	public OnProtocolReceiver mOnProtocolReceiver;

	public int protocolType;

	public IProtocol(int protocolType) {
		super();
		this.protocolType = protocolType;
	}

	public int getType() {
		return this.protocolType;
	}

	public void setOnProtocolReceiver(OnProtocolReceiver receiver) {
		this.mOnProtocolReceiver = receiver;
	}
	
	/** 搜索协议 */
	public abstract void search(BoxInfo box, final String protocolVersion, String body);

	/** 推app */
	public abstract void pushApk(Object obj);

	/** 打开电视端服务 */
	public abstract void openTvServer();

	/** 发送按键 */
	public void sendKeyEven(int keyCode) {

	}

	/** 断开连接 */
	public void disconnect() {

	}
}
