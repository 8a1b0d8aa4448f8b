/*
 * Represents a temporary session that carries only an application ID, a creation time, a
 * validation code, a failed-login count and a ticket ID. The constructor reads the application ID
 * from CoreSetting and stamps the creation time, and no later call changes either value. Every
 * other accessor answers with a fixed null, 0 or false. The matching setters discard their
 * arguments, so values written through the shared session interfaces are not kept. getType answers
 * 2.
 */
package com.vellelia.yes.mid.auth.cache;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.session.ISessionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class TempSessionInfo implements ISessionInfo, com.vellelia.yigo.mid.session.ISessionInfo, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	
	private String validateCode = null;
	private int login_failed_count = 0;
	private Date createDate = null;
	private String appID = "";
	private int ticketID = 0;

	public TempSessionInfo() {
		this.appID = CoreSetting.getInstance().getAppID();
		updateCreateTime();
    }
	
	public void setClientID(String ClientID) {

	}

	public String getClientID() {
		return null;
	}

	@Override
	public String getAppID() {
		return this.appID;
	}

	public String getIP() {
		return null;
	}

	public int getMode() {
		return 0;
	}

	public long getOperatorID() {
		return 0;
	}
	public long getUserOperatorID() {
	    return 0;
	}

	public Date getLoginTime() {
		return null;
	}

	public Date getLastActiveTime() {
		return null;
	}

	public void setLastActiveTime(Date val) {

	}

	/**
	 * Returns null rather than an empty list, so callers that iterate must test for it.
	 */
	public ArrayList<Long> getRoleIDList() {
		return null;
	}

	@Override
	public Map<String, Object> getSessionParas() {
		// Unlike SessionInfo, this returns null, since no map is ever created.
		return null;
	}

	public long getClusterID() {
		return 0;
	}

	@Override
	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	@Override
	public String getValidateCode() {
		return this.validateCode;
	}

	@Override
	public void recordLoginFailed() {
		this.login_failed_count += 1;
	}

	public int getLoginFailedCount() {
		return this.login_failed_count;
	}
	//会话类型：临时会话
	public int getType() {
		return 2;
	}

	public Date getCreateTime() {
		return this.createDate;
	}
	private void updateCreateTime() {
		this.createDate = new Date();
   }

	public void setTicketID(int ticketID) {
		this.ticketID = ticketID;
	}
	
	public int getTicketID() {
		return this.ticketID;
	}

	@Override
	public long getGuestUserID() {
		return 0;
	}

	public void setClusterID(long clusterID) {

	}

	public void setOperatorID(long operatorID) {

	}

	public void setUserOperatorID(long userOperatorID) {

	}

	public void setSessionParas(Map<String, Object> sessionParas) {

	}

	@Override
	public boolean isGuestLogin() {
		return false;
	}

	/**
	 * Ignored; isAuthenticated stays false whatever is passed.
	 */
	public void setAuthenticated(boolean authenticated) {

	}

	@Override
	public boolean isAuthenticated() {
		return false;
	}

	@Override
	public TempSessionInfo clone() {
		try {
			// A shallow copy is enough for the strings and numbers, but the creation Date object
			// is shared with the original.
			return (TempSessionInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
