/*
 * Picks the dispatcher for a service name, with the request parameters also available.
 */
package com.vellelia.yigo.mid.server.dispatcher;

import java.util.Map;

/**
 * 服务匹配器的接口，根据服务名映射到不同的服务实现类 
 * */
public interface IServiceMatcher {
	
	IServiceDispatcher find(String serviceName, Map<String, Object> paras) throws Throwable;
}
