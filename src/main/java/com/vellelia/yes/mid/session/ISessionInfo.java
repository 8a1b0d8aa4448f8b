package com.vellelia.yes.mid.session;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Cn:概览:会话信息
 */
public interface ISessionInfo {
	/**
	 * Cn:概览:会话模式--普通
	 */
	int Normal = 1;
	
	/**
	 * Cn:概览:会话模式--临时
	 */
	int Temp = 2;
	
	/**
	 * Cn:功能名称:clientID setter
	 * Cn:参数含义:clientID
	 */
	public void setClientID(String clientID);
	/**
	 * Cn:功能名称:clientID getter
	 * Cn:返回:客户端ID
	 */
	public String getClientID();
	/**
	 * Cn:功能名称:客户端IP
	 * Cn:返回:客户端IP
	 */
	public String getIP();
	/**
	 * Cn:功能名称:模式
	 * Cn:返回:模式
	 */
	public int getMode();
	/**
	 * Cn:功能名称:操作员ID
	 * Cn:返回:操作员ID
	 */
	public long getOperatorID();
	/**
	 * Cn:功能名称:用户操作员ID
	 * Cn:返回:用户操作员ID
	 */
	public long getUserOperatorID();
	/**
	 * Cn:功能名称:登陆时间
	 * Cn:返回:登陆时间
	 */
	public Date getLoginTime();
	/**
	 * Cn:功能名称:操作员最后活跃时间
	 * Cn:返回:操作员最后活跃时间
	 */
	public Date getLastActiveTime();
	/**
	 * Cn:功能名称:设置操作员最后活跃时间
	 * Cn:参数含义:操作员最后活跃时间
	 */
	public void setLastActiveTime(Date date);
	/**
	 * Cn:功能名称:角色ID列表
	 * Cn:返回:角色ID列表
	 */
	public ArrayList<Long> getRoleIDList();
	/**
	 * Cn:功能名称:会话参数
	 * Cn:返回:会话参数
	 */
	public Map<String, Object> getSessionParas();
	/**
	 * Cn:功能名称:集群ID
	 * Cn:功能概要:获取集群ID    
	 * Cn:返回:集群ID
	 */
	public long getClusterID();
	/**
	 * Cn:功能名称:会话类型
	 * Cn:功能概要:获取会话类型
	 * Cn:返回:会话类型
	 */
	public int getType();
	
	/**
	 * @param validateCode
	 * Cn:功能名称:临时会话验证码
	 * Cn:参数含义:validateCode
	 */
	public void setValidateCode(String validateCode);
	
	/**
	 * Cn:功能概要:临时会话验证码
	 */
	public String getValidateCode();
	
	/**
	 * Cn:功能名称:记录登录失败
	 * Cn:功能概要:记录登录失败的次数
	 */
	public void recordLoginFailed();
	
	/**
	 * Cn:功能名称:获取登录失败次数
	 * Cn:返回:登录失败次数
	 */
	public int getLoginFailedCount();
	
	/**
	 * Cn:返回:获取会话创建时间
	 */
	public Date getCreateTime();
	
	/**
	 * Cn:功能名称:ticket ID set
	 * Cn:参数含义:ticket ID
	 */
	public void setTicketID(int id);
	
	/**
	 * Cn:功能名称:ticket ID get
	 * Cn:返回:ticket ID
	 */
	public int getTicketID();
	
	/**
	 * Cn:功能名称:guest userID get
	 * Cn:返回:guest UserID
	 */
	public long getGuestUserID();
	

	/**
	 * Cn:功能名称:应用id
	 * Cn:返回:AppID
	 */
	public String getAppID();
	
	/**
	 * Cn:功能名称:设置集群ID
	 */
	public void setClusterID(long clusterID);

}
