/*
 * Carries either a result or a Throwable back to the client, with hasErr for the failure case.
 */
package com.vellelia.yigo.mid.server;

/**
 * 封装向客户端的返回结果。只是一个简单的结构
 * */
public interface IServiceResponse {
	
	/**
	 * 获取返回结果
	 * */
	Object getResult();
	
	/**
	 * 设置返回结果
	 * */
	void setResult(Object result);
	
	/**
	 * 设置异常
	 * */
	void setException(Throwable ex);
	
	/**
	 * 获取异常
	 * */
	Throwable getException();
	
	boolean hasErr();
}
