/*
 * Shared base for dispatchers: it turns a service result into a JSON envelope and fills a VE
 * environment from a request before the service runs. wrapperResult puts the value under a "data"
 * key, and adds a "type" key for JSONSerializable results and raw JSON values. dealEnv copies
 * client ID, mode, locale, language, time zone and context name, and adds login details when a
 * session exists for the client ID. The filter and custom command stored here are read by
 * subclasses such as LocalDispatcher while they process a request.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.server.IServiceRequest;
import com.vellelia.yes.mid.server.IServiceResponse;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.def.JavaDataType;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.service.ICustomCmd;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.struct.util.TypeUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseDispatcher implements IServiceDispatcher {

	protected IServiceFilter filter = null;
	protected ICustomCmd customCmd = null;

	/**
	 * The branches are tested in order, and the first match decides the shape. For example, an
	 * Integer 5 becomes {"data":5}, and a JSONObject o becomes {"type":"JSONObject","data":o}.
	 * Anything that matches no branch is returned unchanged, such as a Double or a class that is
	 * not JSONSerializable.
	 */
	protected Object wrapperResult(Object result) throws Throwable {
		JSONObject json = null;
		if (result instanceof JSONSerializable) {
			json = new JSONObject();
			// The type name is TypeUtil's data type for the object, rendered as text by
			// JavaDataType.toString.
			json.put("type", JavaDataType.toString(TypeUtil.getType(result)));
			JSONSerializable obj = (JSONSerializable) result;
			json.put("data", obj.toJSON());
			result = json;
		} else if (result instanceof JSONArray || result instanceof JSONObject) {
			json = new JSONObject();
			if (result instanceof JSONObject) 
				json.put("type", "JSONObject");
			else
				json.put("type", "JSONArray");
			json.put("data", result);
			result = json;
		} else if (result instanceof Collection) {
			Collection<?> collection = (Collection<?>) result;
			json = new JSONObject();
			// Collections and maps get only a "data" key, with no "type" key, unlike the two
			// branches above.
			json.put("data", JSONUtil.toJSONArray(collection));
			result = json;
		}else if(result instanceof Map){
			Map<?,?> map =(Map<?,?>) result;
			json = new JSONObject();
			json.put("data", JSONUtil.toJSON(map));
			result = json;
		}else if (needWrapper(result)) {
			json = new JSONObject();
			// JSONObject.NULL is needed because putting a plain null into an org.json object
			// removes the key, which would leave the envelope without "data".
			if (result == null) {
				json.put("data", JSONObject.NULL);
			} else {
				json.put("data", result);
			}
			result = json;
		}
		return result;
	}
	
	/**
	 * Returns true for null and for the listed scalar and date types, which are the values wrapped
	 * as {"data": value}.
	 */
	private boolean needWrapper(Object data) {
		if (data instanceof String || data instanceof Integer || data instanceof Long || data instanceof Boolean
				|| data instanceof BigDecimal || data instanceof java.sql.Date || data instanceof Date) {
			return true;
		}else if (data == null) {
			return true;
		}else{
			return false;
		}	
	}
	

	/**
	 * Values passed as request parameters take precedence over the request's own getters. The
	 * client ID must be settled before the session lookup at the end, because that lookup is keyed
	 * by it.
	 */
	protected void dealEnv(Env env, IServiceRequest request, IServiceResponse response) {
		env.setClientID(request.getClientID());
		StringHashMap<Object> parameters = request.getParameterMap();
		if (parameters.containsKey("tmpclientid")) {
			env.setTempClientID((String) parameters.get("tmpclientid"));
		}
		// An explicit "mode" parameter wins. Otherwise a request mode of -1 means none was given,
		// and the environment's mode is left as it was.
		if (parameters.containsKey("mode")) {
			env.setMode(TypeConvertor.toInteger(parameters.get("mode")));
		} else {
			if (request.getMode() != -1) {
				env.setMode(request.getMode());
			}
		}

		// 没有传入ClientID，就自动生成
		String clientID = env.getClientID();
		if (clientID == null || clientID.isEmpty()) {
			// A generated ID guarantees that env and the session lookup below always have a
			// non-empty client ID.
			clientID = UUID.randomUUID().toString();
			env.setClientID(clientID);
		}

		// These values come from the request first. A "locale" parameter below overwrites locale
		// and language, and also sets country.
		env.setLocale(request.getLocale());
        env.setLanguage(request.getLanguage());
		env.setContextName(request.getContextName());

		// Expects the form "language-country", e.g. "zh-CN" gives language "zh" and country "CN".
		// Without '-', the whole value is taken as the language and the country stays empty.
		if (parameters.containsKey("locale")) {
			String locale = (String)parameters.get("locale");
			env.setLocale(locale);
            String country = "";
            String language = "";
            // Only the first '-' splits the value. For example, "zh-" gives language "zh" and an
            // empty country, and "-CN" gives an empty language and country "CN".
            int split = locale.indexOf('-');
            if (split < 0) {
                language = locale;
            } else {
                language = locale.substring(0, split);
                country = locale.substring(split + 1);
            }
            env.setLanguage(language);
            env.setCountry(country);
		}
		
		if (parameters.containsKey("timezone")) {
			env.setTimeZone((String)parameters.get("timezone"));
		}

		
		// The provider is chosen by the mode resolved above. If there is no provider, or no
		// session for this client ID, the user and session fields stay unset.
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(env.getMode());
        if (provider != null) {
            ISessionInfo sessionInfo = provider.getSessionInfoMap().get(clientID);
            if (sessionInfo != null) {
                // Date.toLocaleString formats the login time using the JVM's default locale, not
                // the locale set on env.
                env.setTime(sessionInfo.getLoginTime().toLocaleString());
                env.setUserID(sessionInfo.getOperatorID());
                env.setGuestUserID(sessionInfo.getUserOperatorID());
                env.setSessionParas(sessionInfo.getSessionParas());
                env.setClusterid(sessionInfo.getClusterID());
                env.setRoleIDList(sessionInfo.getRoleIDList());
            }
        }
	}

	/**
	 * Ignored by this base class; the key and value are not stored.
	 */
	@Override
	public void setUserData(String key, String value) {

	}

	@Override
	public void setFilter(IServiceFilter filter) {
		this.filter = filter;
	}

	@Override
	public void setCustomCmd(ICustomCmd customCmd) {
		this.customCmd = customCmd;
	}

}
