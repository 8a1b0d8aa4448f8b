/*
 * Client request carrying client ID, host, port, mode, locale, language, context name and a
 * parameter map.
 */
package com.vellelia.yigo.mid.server;

import com.vellelia.yigo.common.struct.StringHashMap;

import org.json.JSONObject;

/**
 * 封装从客户端发来的请求
 * */
public interface IServiceRequest {

	/**
	 * 获取客户端ID
	 * */
	String getClientID();
	
	String getHost();
	
	String getPort();
	
	int getMode();
	
	StringHashMap<Object> getParameterMap();
	
	String getLocale();

	String getLanguage();
	
	String getContextName();
	
	Object getParameter(String key);
	
	/**
	 * Together with getParameter, this gives access to single request parameters by key.
	 */
	void putParameter(String key, Object value);
	
	/**从Json 对象生成ServiceRequest对象
	 * */
	void formJSON(JSONObject json) throws Throwable;
	
	/**
	 * The counterpart of formJSON: it writes the request back to a JSONObject.
	 */
	JSONObject toJSON() throws Throwable;
}
