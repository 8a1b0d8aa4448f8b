package com.vellelia.yigo.meta.bpm.process.attribute.timer;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Timer that handles the work item itself when it fires, recorded as userInfo.
 */
public abstract class AbstractWorkitemTimer extends AbstractTimer {

	private String userInfo = "";

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public AbstractMetaObject clone() {
		// The base copies the key and the period, so only userInfo is added here.
		AbstractWorkitemTimer newObject = (AbstractWorkitemTimer) super.clone();
		newObject.userInfo = userInfo;
		return newObject;
	}
}
