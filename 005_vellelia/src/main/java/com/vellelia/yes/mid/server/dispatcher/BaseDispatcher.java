/*
 * Base for service dispatchers: it holds the filter and custom command passed in through the
 * setters, turns a service result into the JSON shape sent back, and fills an Env from a request
 * and, when one exists, the session of its client. wrapperResult and dealEnv are protected helpers
 * that share no state, so they can be called in either order.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.def.JavaDataType;
import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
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
	 * The checks run in order, so a JSONSerializable that is also a Collection or Map takes the
	 * first branch. JSONSerializable values and raw JSONObject or JSONArray get a "type" tag plus
	 * "data"; collections, maps and the scalars accepted by needWrapper get only "data"; anything
	 * else is returned as is. Example: the Integer 5 becomes {"data":5}, and null becomes
	 * {"data":null}.
	 */
	protected Object wrapperResult(Object resultObj) throws Throwable {
		Object result = null;

		if (resultObj instanceof JSONSerializable) {
			JSONObject obj = new JSONObject();
			// The tag is the JavaDataType name of the type that TypeUtil detects for the value.
			obj.put("type", JavaDataType.toString(TypeUtil.getType(resultObj)));
			obj.put("data", ((JSONSerializable) resultObj).toJSON());

			result = obj;
		} else if (resultObj instanceof JSONObject || resultObj instanceof JSONArray) {
			JSONObject obj = new JSONObject();
			if (resultObj instanceof JSONObject)
				obj.put("type", "JSONObject");
			else
				obj.put("type", "JSONArray");
			obj.put("data", resultObj);

			result = obj;
		} else if (resultObj instanceof Collection<?>) {
			JSONObject obj = new JSONObject();
			obj.put("data", JSONUtil.toJSONArray((Collection<?>) resultObj));

			result = obj;
		} else if (resultObj instanceof Map<?, ?>) {
			JSONObject obj = new JSONObject();
			obj.put("data", JSONUtil.toJSON((Map<?, ?>) resultObj));

			result = obj;
		} else if (needWrapper(resultObj)) {
			JSONObject obj = new JSONObject();
			// JSONObject.put with a null value removes the key instead of storing it, so
			// JSONObject.NULL is needed to keep "data" present.
			if (resultObj == null)
				obj.put("data", JSONObject.NULL);
			else
				obj.put("data", resultObj);

			result = obj;
		} else {
			result = resultObj;
		}
		return result;
	}
	
	/**
	 * Only String, Integer, Long, Boolean, BigDecimal, Date and null return true; other values
	 * such as a Double or Short reach the final branch of wrapperResult and are returned
	 * unwrapped.
	 */
	private boolean needWrapper(Object obj) {
		if (obj instanceof String) {
			return true;
		} else if (obj instanceof Integer) {
			return true;
		} else if (obj instanceof Long) {
			return true;
		} else if (obj instanceof Boolean) {
			return true;
		} else if (obj instanceof BigDecimal) {
			return true;
		} else if (obj instanceof Date) {
			return true;
		} else if (obj == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Request values are set first and parameter-map entries then override them. The client ID is
	 * settled, with a random UUID when it is missing, before it keys the session lookup. If either
	 * lookup at the end finds nothing, the method returns with only the request-derived fields set
	 * and no user fields.
	 */
	protected void dealEnv(Env env, IServiceRequest req, IServiceResponse res) {
		env.setClientID(req.getClientID());

		Map<String, Object> parameterMap = req.getParameterMap();
		if (parameterMap.containsKey("tmpclientid")) {
			env.setTempClientID((String) parameterMap.get("tmpclientid"));
		}

		// A "mode" parameter wins over the request mode; a request mode of -1 counts as unset and
		// leaves the Env mode unchanged.
		if (parameterMap.containsKey("mode")) {
			env.setMode(TypeConvertor.toInteger(parameterMap.get("mode")));
		} else if (req.getMode() != -1) {
			env.setMode(req.getMode());
		}

		String clientID = env.getClientID();

		// A null or empty client ID is replaced, so the session lookup below always has a
		// non-empty key.
		if (clientID == null || clientID.isEmpty()) {
			clientID = UUID.randomUUID().toString();
			env.setClientID(clientID);
		}

		env.setLocale(req.getLocale());
		env.setLanguage(req.getLanguage());
		env.setContextName(req.getContextName());

		// The "locale" parameter overrides the request locale set just above and must look like
		// "zh-CN", giving language "zh" and country "CN". Without a '-' the whole value is taken
		// as the language.
		if (parameterMap.containsKey("locale")) {
			String locale = (String) parameterMap.get("locale");
			env.setLocale(locale);
			int index = locale.indexOf('-');
			if (index < 0) {
				env.setLanguage(locale);
			} else {
				env.setLanguage(locale.substring(0, index));
				env.setCountry(locale.substring(index + 1));
			}
		}

		if (parameterMap.containsKey("timezone")) {
			env.setTimeZone((String) parameterMap.get("timezone"));
		}

		// The session provider is picked by mode, so the mode must be final before this point.
		int mode = env.getMode();
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(mode);
		if (sessionInfoProvider == null) {
			return;
		}

		ISessionInfo sessionInfo = sessionInfoProvider.getSessionInfoMap().get(clientID);
		if (sessionInfo == null) {
			return;
		}

		// The login time is stored as the locale-formatted string from Date.toLocaleString.
		env.setTime(sessionInfo.getLoginTime().toLocaleString());
		env.setUserID(sessionInfo.getOperatorID());
		env.setGuestUserID(sessionInfo.getUserOperatorID());
		env.setSessionParas(sessionInfo.getSessionParas());
		env.setClusterid(sessionInfo.getClusterID());
		env.setRoleIDList(sessionInfo.getRoleIDList());
		env.setAuthenticated(sessionInfo.isAuthenticated());
		env.setClientIP(sessionInfo.getIP());
		env.setUserCode(sessionInfo.getUserCode());
		env.setUserName(sessionInfo.getUserName());
	}

	/**
	 * Does nothing here; the key and file name are ignored.
	 */
	@Override
	public void setUserData(String key, String filename) {
	}
	
	@Override
	public void setFilter(IServiceFilter filter) {
		this.filter = filter;
	}
	
	@Override
	public void setCustomCmd(ICustomCmd customCmd){
		this.customCmd = customCmd;
	}
}
