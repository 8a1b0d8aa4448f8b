/*
 * Contract for a named service implementation. The type parameter C fixes the context type the
 * hooks receive, while newServiceContext creates the general IServiceContext for a call.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yigo.mid.base.IServiceContext;

/**
 * 服务提供者的接口
 * 
 * */
public interface IServiceProvider<C extends IServiceContext> {
	String getServiceName();

	/**
	 * ServiceProviderFactory.createService calls this on the cached prototype, so callers get this
	 * result rather than the prototype.
	 */
	IServiceProvider<C> newInstance();

	IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable;

	void dealWithEnv(C ctx, String serviceName, IServiceEnvData paras) throws Throwable;

	/**
	 * Gets the same service name and parameter map as process, so a check can look at the call's
	 * arguments.
	 */
	void checkSecurity(C ctx, String serviceName, StringHashMap<Object> paras) throws Throwable;

	Object process(C ctx, String serviceName, StringHashMap<Object> paras) throws Throwable;

	void dealWithResult(C ctx, String serviceName, Object result) throws Throwable;

	void preProcess(C ctx, String serviceName, StringHashMap<Object> paras) throws Throwable;

	void postProcess(C ctx, String serviceName, StringHashMap<Object> paras) throws Throwable;

	String getServiceId(C ctx, String serviceName, StringHashMap<Object> paras) throws Throwable;

	/**
	 * The default leaves the service and parameters untouched.
	 */
	default void prepare(C service, String serviceName, StringHashMap<Object> paras) throws Throwable {
		// a service that picks no command beforehand has nothing to prepare
	}

	/**
	 * 需要判断是否需要走服务权限管理规则
	 */
	default boolean needServiceRight(C ctx, String serviceName) throws Throwable {
		// services that do not say otherwise need no service right (the server's public services)
		return false;
	}
}
