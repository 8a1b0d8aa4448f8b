/*
 * Hooks a filter around one service call, with every hook getting the same context and parameter
 * map. The hooks are preProcess, postProcess, errorProcess with the thrown error, finalProcess for
 * cleanup, and checkSecurity.
 */
package com.vellelia.yigo.mid.service;

import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Map;

/**
 * 服务过滤器的定义接口
 * */
public interface IServiceFilter {
	
	void preProcess(IServiceContext context, Map<String, Object> paras) throws Throwable;
	
	void postProcess(IServiceContext context, Map<String, Object> paras) throws Throwable;
	
	/**
	 * 正常处理发生错误时，调用此接口进行错误处理
	 * */
	void errorProcess(IServiceContext context, Map<String, Object> paras, Throwable e) throws Throwable;
	
	/**
	 * 无论有没有异常，这个函数一定会被调用。用来处理一些善后事情
	 * */
	void finalProcess(IServiceContext context, Map<String, Object> paras) throws Throwable;
	
	void checkSecurity(IServiceContext context, Map<String, Object> paras) throws Throwable;
	
	/**
	 * Defaults to true, so a filter has to override this to opt out of the security check.
	 */
	default boolean needCheckServiceSecurity() {
		return true;
	}

}
