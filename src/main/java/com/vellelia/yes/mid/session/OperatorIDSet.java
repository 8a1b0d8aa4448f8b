/*
 * Keeps session info by operator ID in a cache named "OperatorCache" from CacheFactory, with every
 * operation delegating to that cache. getInstance creates one shared instance on first call. The
 * constructor is public, though, and each new instance requests a cache under that same name.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.tools.cache.ICache;

public class OperatorIDSet {
	private ICache<Long, ISessionInfo> cache = null;
	
	public static final String OPERATOR_CACHE = "OperatorCache";
	
	public OperatorIDSet(){
		cache = CacheFactory.getInstance().createCache(OPERATOR_CACHE);
	}
	
	private static OperatorIDSet INSTANCE = null;
	
	public static OperatorIDSet getInstance(){
		if(INSTANCE==null){
			INSTANCE = new OperatorIDSet();
		};
		return INSTANCE;
	}
	
	public void put(Long operatorID, ISessionInfo info){
		this.cache.put(operatorID, info);
	}
	
	public ISessionInfo get(Long operatorID){
		return this.cache.get(operatorID);
	}
	
	public void remove(Long operatorID){
		cache.remove(operatorID);
	}
	/**
	 * @param operatorID
	 * @return
	 * Cn:功能名称:是否包含该会话
	 * Cn:参数含义:操作员ID
	 * Cn:返回:是否包含
	 */
	public boolean contains(Long operatorID){
		return cache.contains(operatorID);
	}
	
}
