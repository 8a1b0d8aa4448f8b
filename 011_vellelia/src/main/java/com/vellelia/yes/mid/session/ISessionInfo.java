package com.vellelia.yes.mid.session;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 会话的接口,存储SessionInfo信息
 *
 */
public interface ISessionInfo {
	// 常量Normal
	final static int Normal = 1;
	//常量Temp
	final static int Temp   = 2;
	
	/**
	 * 设置clientId
	 * @param clientId
	 */
	public void setClientID(String clientId);
	
	/**
	 * 获取clientId
	 * @return
	 */
	public String getClientID();
	
	/**
	 * 获取ip
	 * @return
	 */
	public String getIP();
	
	/**
	 * 获取Session模式
	 * @return
	 */
	public int getMode();
	
	/**
	 * 获取操作人的ID
	 * @return 操作人ID
	 */
	public long getOperatorID();
	/**
	 * Returns the user operator ID, kept apart from getOperatorID.
	 */
	public long getUserOperatorID();
	
	/**
	 * 获取登录的时间
	 * @return 登录时间
	 */
	public Date getLoginTime();
	
	/**
	 * 获取最后活动的时间
	 * @return 最后活动的时间
	 */
	public Date getLastActiveTime();
	
	/**
	 * 设置最后活动时间
	 * @param lastActiveTime
	 */
	public void setLastActiveTime(Date lastActiveTime);
	
	/**
	 *  获取角色ID列表
	 * @return
	 */
	public ArrayList<Long> getRoleIDList();
	
	/**
	 * 获取会话参数
	 * @return 会话参数
	 */
	public Map<String, Object> getSessionParas();
	
	/**
	 * 获取集群ID
	 * @return
	 */
	public long getClusterID();
	
	/**
	 * 获取类型
	 * @return
	 */
	public int getType();
	
	/**
	 * 设置校验码
	 * @param value
	 */
	public void setValidateCode(String value);
	
	/**
	 * 获取校验码
	 * @return
	 */
	public String getValidateCode();
	
	/**
	 * 记录一次登录失败
	 */
	public void recordLoginFailed();
	
	/**
	 * 返回登录失败的次数
	 * @return
	 */
	public int getLoginFailedCount();
	
	/**
	 * 获取创建session的时间
	 * @return
	 */
	public Date getCreateTime();
	
	/**
	 * 设置ticketid
	 * @param ticket
	 */
	public void setTicketID(int ticket);

	/**
	 * 获取ticketid
	 * @return
	 */
	public int getTicketID();
	
	/**
	 * 获取访客用户ID
	 */
	public long getGuestUserID();

	/**
	 * 返回AppID
	 */
	String getAppID();
	
}
