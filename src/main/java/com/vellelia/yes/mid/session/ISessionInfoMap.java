package com.vellelia.yes.mid.session;

import java.util.List;

/**
 * Session map keyed by string; the three constants name the caches for server, mobile and
 * temporary sessions.
 */
public interface ISessionInfoMap {
	/**
	 * Cn:功能名称:服务端会话地图
	 * En:sessionCache
	 */
	static final String APP_SESSION_CACHE   = "sessionCache";
	/**
	 * Cn:功能名称:移动端会话地图
	 * En:mobileCache
	 */
	static final String MOBILE_SESSION_CACHE   = "mobileCache";
	/**
	 * Cn:功能名称:临时会话地图
	 * En:tempCache
	 */
	static final String TEMP_SESSION_CACHE   = "tempCache";
	/**
	 * Cn:功能名称:会话超时时间
	 * Cn:功能概要:获取会话超时时间
	 * Cn:返回:会话超时时间
	 */
	public int getTimeout();
	
	/**
	 * Cn:功能名称:设置超时时间
	 * Cn:功能概要:设置超时时间
	 * Cn:参数含义:时间
	 */
	public void setTimeout(int timeout);
	
	/**
	 * @param key
	 * @param value
	 * Cn:功能名称:添加会话
	 */
	public void put(String key, ISessionInfo value);
	
	/**
	 * @param key
	 * @return
	 * Cn:功能名称:获取会话
	 */
	public ISessionInfo get(String key);
	
	/**
	 * @param key
	 * @return
	 * Cn:功能名称:判断是否已经包含此key
	 * Cn:参数含义:key
	 * Cn:返回:是否包含
	 */
	public boolean contains(String key);
	
	/**
	 * @param key
	 * Cn:功能名称:移除会话
	 */
	public void remove(String key);
	
	/**
	 * Cn:功能名称:获取key列表
	 */
	public List<String> getKeys();
	
	/**
	 * Cn:功能名称:清除会话
	 */
	public void clear();
	
	/**
	 * Cn:功能名称:会话个数
	 */
	public int size();
	
	/**
	 * @param appID
	 * @return
	 * Cn:功能名称:获取某个应用的会话数
	 * Cn:参数含义:应用ID
	 * Cn:返回:该应用下的会话数
	 */
	public int size(String appID);
	/**
	 * Cn:功能名称:判断会话是否为空
	 */
	public boolean isEmpty();
	
	/**
	 * Cn:功能名称:刷新当前会话列表
	 */
	public void flush();
	
	/**
	 * @param keyList
	 * Cn:功能名称:批量移除会话
	 */
	public void removeAll(List<String> keyList);
}
