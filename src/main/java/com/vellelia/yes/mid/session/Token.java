/*
 * Holds a key, client ID, mode, creation time and context-created flag for a short-lived token;
 * isInvalid treats it as expired once liveTime milliseconds have passed since createTime.
 */
package com.vellelia.yes.mid.session;

import java.io.Serializable;

public class Token implements Serializable{

	private static final long serialVersionUID = 1L;

	private String key;     // token key
	
	private int mode;  //会话mode
	
	private String clientID;  //客户端唯一标识
	
	private Long createTime; // 创建时间（毫秒）
	
	private boolean contextCreated; //是否创建默认上下文
	
	/**
	 * Static, so one value applies to every token; 300000 ms is five minutes.
	 */
	public static Long liveTime = 300000l; // 有效时间（毫秒）
	
	public Token(String key ,String clientID) {
		this.key = key;
		this.clientID = clientID;
	}

	public String getKey() {
		return key;
	}


	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public boolean isContextCreated() {
		return contextCreated;
	}

	public void setContextCreated(boolean contextCreated) {
		this.contextCreated = contextCreated;
	}


	/**
	 * createTime must be set first, or unboxing null throws NullPointerException. A token created
	 * at 1,000,000 and checked at 1,300,000 has a 300,000 ms gap, which equals liveTime, so it is
	 * invalid.
	 */
	public boolean isInvalid(Long currentTime) {
		if((currentTime - createTime) >= liveTime)
			return true;
		return false;
	}
	
}
