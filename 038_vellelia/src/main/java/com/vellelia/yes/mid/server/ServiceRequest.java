/*
 * Carries a service call's client identity, connection details, locale settings and parameter map,
 * and converts them to and from JSON. A request is filled either from an Env, field by field, or
 * from a JSON object through formJSON. toJSON writes the same keys that formJSON reads, so its
 * output can be read back in.
 */
package com.vellelia.yes.mid.server;

import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.struct.StringHashMap;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.struct.env.Env;

import java.util.Map;

import org.json.JSONObject;

public class ServiceRequest implements IServiceRequest {

	private String clientID = null;
	
	private String host = null;
	
	private String port = null;
	
	/**
	 * -1 marks the mode as unset, and BaseDispatcher.dealEnv copies it into the Env only when it
	 * differs from -1.
	 */
	private int mode = -1;
	
	private String ip = null;
	
	private String contextName = "";
	
	private String language = "";
	
	private String locale = "";

	/**
	 * Holds call arguments such as service and cmd, which the dispatchers read to pick and run a
	 * service.
	 */
	private StringHashMap<Object> parameters = new StringHashMap<Object>();

	public ServiceRequest() {
	}

	public ServiceRequest(Env env) {
		this.setClientID(env.getClientID());
		this.setContextName(env.getContextName());
		this.setHost(env.getHost());
		this.setPort(env.getPort());
		this.setIP(env.getClientIP());
		this.setLanguage(env.getLanguage());
		this.setLocale(env.getLocale());
		this.setMode(env.getMode());
	}

	@Override
	public String getClientID() {
		return this.clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	
	@Override
	public String getHost() {
		return host;
	}

	@Override
	public String getPort() {
		return port;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getMode() {
		return mode;
	}

	@Override
	public StringHashMap<Object> getParameterMap() {
		return this.parameters;
	}

	@Override
	public Object getParameter(String key) {
		return this.parameters.get(key);
	}

	@Override
	public void putParameter(String key, Object value) {
		this.parameters.put(key, value);
	}
	
	public void setIP(String ip){
		this.ip = ip;
	}
	
	public String getIP(){
		return this.ip;
	}
	
	public void setLanguage(String language){
		this.language = language;
	}
	
	public void setLocale(String locale){
		this.locale = locale;
	}
	
	@Override
	public String getLanguage(){
		return this.language;
	}
	
	@Override
	public String getLocale(){
		return this.locale;
	}
	
	public void setContextName(String contextName){
		this.contextName = contextName;
	}
	
	@Override
	public String getContextName() {
		return this.contextName;
	}
	
	@Override
	public void formJSON(JSONObject json) throws Throwable {
		if (json.has("clientID")) {
			clientID = json.getString("clientID");
		}
		if (json.has("mode")) {
			mode = json.getInt("mode");
		}
		if(json.has("host")){
			host = json.getString("host");
		}
		if(json.has("port")){
			port = json.getString("port");
		}
		if(json.has("ip")){
			ip = json.getString("ip");
		}
		if(json.has("language")){
			language = json.getString("language");
		}
		if(json.has("locale")){
			locale = json.getString("locale");
		}
		if(json.has("contextName")){
			contextName = json.getString("contextName");
		}
		
		// Unlike the other keys, parameters is read without a has() check, so org.json throws when
		// the object lacks it.
		JSONObject paras = json.getJSONObject("parameters");
		Map<String, Object> map = YesJSONUtil.toMap(paras);
		parameters.putAll(map);
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("clientID", clientID);
		json.put("mode", mode);
		json.put("host", host);
		json.put("port", port);
		json.put("ip", ip);
		json.put("language", language);
		json.put("locale", locale);
		json.put("contextName", contextName);
		
		JSONObject paras = YesJSONUtil.toJSONObject(parameters);
		json.put("parameters", paras);
		return json;
	}

}
