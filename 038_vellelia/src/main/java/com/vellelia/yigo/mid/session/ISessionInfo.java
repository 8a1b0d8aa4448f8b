/*
 * Describes one session's state: client and IP identity, operator and role IDs, login, creation
 * and last-active times, session parameters, cluster ID, validation code, login-failure count,
 * ticket, guest and authentication flags, plus a clone. Only some fields have setters here, so the
 * rest are filled in by the implementation.
 */
package com.vellelia.yigo.mid.session;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public interface ISessionInfo {
	/**
	 * Normal (1) is also the case label that SessionInfoProviderHolder.getProvider maps to the
	 * simple provider.
	 */
	public static final int Normal = 1;

	public static final int Temp = 2;

	// 设置客户端标识
	public void setClientID(String str);

	public String getClientID();

	public String getIP();

	public int getMode();

	public long getOperatorID();

	public long getUserOperatorID();

	public Date getLoginTime();

	public Date getLastActiveTime();

	public void setLastActiveTime(Date value);

	public ArrayList<Long> getRoleIDList();

	public Map<String, Object> getSessionParas();

	public void setSessionParas(Map<String, Object> value);

	public long getClusterID();

	public int getType();

	// 设置登录验证码
	public void setValidateCode(String str);

	public String getValidateCode();

	// 记录一次登录失败
	public void recordLoginFailed();

	// 登陆失败次数
	public int getLoginFailedCount();

	public Date getCreateTime();

	// 使用Ticket登录
	public void setTicketID(int v);

	public int getTicketID();

	public long getGuestUserID();

	public String getAppID();

	public void setClusterID(long value);

	public boolean isGuestLogin();

	public void setOperatorID(long value);

	public void setUserOperatorID(long value);

	public void setAuthenticated(boolean authenticated);

	public boolean isAuthenticated();

	public ISessionInfo clone();
}
