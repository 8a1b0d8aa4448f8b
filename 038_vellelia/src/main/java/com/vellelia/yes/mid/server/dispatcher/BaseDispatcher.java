/*
 * Shared base for service dispatchers. It turns a service result into a JSON envelope, fills the
 * request Env from the request and its parameters, and holds the filter and custom command that a
 * subclass runs around the service. LocalDispatcher calls dealEnv before running a service and
 * wrapperResult on its return value.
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

public abstract class BaseDispatcher implements IServiceDispatcher{

	/**
	 * The checks run in a fixed order, so a JSONSerializable that is also a Map or Collection gets
	 * the typed form. Only the first two branches add a type tag: a List becomes {"data":[...]}
	 * and the string "ok" becomes {"data":"ok"}. Any type not listed here or in needWrapper is
	 * returned unchanged.
	 */
	protected Object wrapperResult(Object result) throws Throwable{
		JSONObject wrapperResult = null;
		if (result instanceof JSONSerializable) {
			wrapperResult = new JSONObject();
			int type = TypeUtil.getType(result);
			wrapperResult.put("type", JavaDataType.toString(type));
			wrapperResult.put("data", ((JSONSerializable)result).toJSON());
			result = wrapperResult;
		} else if( result instanceof JSONObject || result instanceof JSONArray){
			wrapperResult = new JSONObject();
			if(result instanceof JSONObject){
				wrapperResult.put("type", "JSONObject");
			}else{
				wrapperResult.put("type", "JSONArray");
			}
			wrapperResult.put("data", result);
			result = wrapperResult;
		} else if(result instanceof Collection){
			wrapperResult = new JSONObject();
			wrapperResult.put("data", JSONUtil.toJSONArray((Collection<?>) result));
			result = wrapperResult;
		} else if(result instanceof Map){
			wrapperResult = new JSONObject();
			wrapperResult.put("data", JSONUtil.toJSON((Map<String, Object>) result));
			result = wrapperResult;
		}else if(this.needWrapper(result)){
			wrapperResult = new JSONObject();
			// org.json's put with a null value removes the key, so null is stored as
			// JSONObject.NULL to keep the data key present.
			if(result==null)
				wrapperResult.put("data", JSONObject.NULL);
			else wrapperResult.put("data", result);
			result = wrapperResult;
		}
		return result;
	}
	
	private boolean needWrapper(Object result){
		boolean needWrapper = (result instanceof String || result instanceof Integer 
				|| result instanceof Long || result instanceof Boolean 
				|| result instanceof BigDecimal || result instanceof Date || result==null);
		return needWrapper;
	}

	/**
	 * Order matters here. A mode parameter overrides the request's own mode, and the locale and
	 * timezone parameters are applied after the request's locale, language and context name, so
	 * the parameters win.
	 */
	protected void dealEnv(Env env, IServiceRequest req, IServiceResponse resp){
		env.setClientID(req.getClientID());
		
		Map<String, Object> arguments = req.getParameterMap();
		if (arguments.containsKey("tmpclientid")) {
			env.setTempClientID((String) arguments.get("tmpclientid"));
		}
		if (arguments.containsKey("mode")) {
			env.setMode(TypeConvertor.toInteger(arguments.get("mode")));
		} else if( req.getMode() != -1 ) {
			env.setMode( req.getMode() );
		}
		
		// When the Env ends up with no client ID, a random UUID is assigned. That ID is also the
		// key used below to look up the session.
		String clientID = env.getClientID();
		if (clientID == null || clientID.isEmpty()) {
			clientID = UUID.randomUUID().toString();
			env.setClientID(clientID);
		}

		env.setLocale(req.getLocale());
		env.setLanguage(req.getLanguage());
		env.setContextName(req.getContextName());
		
		// Expects a value like "zh-CN", giving language "zh" and country "CN". Without a hyphen,
		// the whole value is taken as the language and the country is not set.
		if(arguments.containsKey("locale")){
			String locale = (String)arguments.get("locale");
			env.setLocale(locale);
			int pos = locale.indexOf('-');
			env.setLanguage(pos < 0 ? locale : locale.substring(0, pos));
			if (pos >= 0)
				env.setCountry(locale.substring(pos+1));
		}

		if (arguments.containsKey("timezone")) {
			String timezone = (String)arguments.get("timezone");
			env.setTimeZone(timezone);
		}
		
		// Session data is copied only when a provider exists for the final mode and holds a
		// session under this client ID. Otherwise user, roles and authentication are left as the
		// Env had them.
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider( env.getMode() );
		if( provider != null ) {
			ISessionInfo session = provider.getSessionInfoMap().get(clientID);
			if (session != null) {
				env.setTime(session.getLoginTime().toLocaleString());
				env.setUserID(session.getOperatorID());
				env.setGuestUserID(session.getUserOperatorID());
				env.setSessionParas(session.getSessionParas());
				env.setClusterid(session.getClusterID());
				env.setRoleIDList(session.getRoleIDList());
				env.setAuthenticated(session.isAuthenticated());				
			}
		}
	}
	
	@Override
	public void setUserData(String key, String value) {
	}
	
	/**
	 * ServiceDispatcherFactory.create sets this field and customCmd on each dispatcher it returns.
	 * When the filter is null, no filter hooks run.
	 */
	protected IServiceFilter filter = null;
	
	@Override
	public void setFilter(IServiceFilter filter){
		this.filter = filter;
	}
	
	protected ICustomCmd customCmd = null;
	
	@Override
	public void setCustomCmd(ICustomCmd cmd){
		this.customCmd = cmd;
	}
}
