/*
 * Shared base for service dispatchers. It holds the filter and custom command set by the
 * dispatcher factory and wraps service results in JSON envelopes. It also fills a request's Env
 * from the request, its parameters and any session stored for the client ID. LocalDispatcher calls
 * dealEnv before running a service and wrapperResult on its result. setUserData does nothing here.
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
     * The first matching branch wins. A JSONSerializable gets a "type" from its Java data type
     * plus its JSON as "data", and a JSONObject or JSONArray gets its class name as "type".
     * Collections and maps are converted with no "type", and scalars and null are boxed as data
     * only. Anything else, such as a Double, is returned unchanged. For example, the String "ok"
     * becomes {"data":"ok"} and null becomes {"data":null}.
     */
    protected Object wrapperResult(Object val) throws Throwable {
        JSONObject result = null;
        if (val instanceof JSONSerializable) {
            result = new JSONObject();
            result.put("type", JavaDataType.toString(TypeUtil.getType(val)));
            result.put("data", ((JSONSerializable) val).toJSON());
            return result;
        } else if (val instanceof JSONObject || val instanceof JSONArray) {
            result = new JSONObject();
            if (val instanceof JSONObject) {
                result.put("type", "JSONObject");
            } else {
                result.put("type", "JSONArray");
            }
            result.put("data", val);
            return result;
        } else if (val instanceof Collection<?>) {
            result = new JSONObject();
            result.put("data", JSONUtil.toJSONArray((Collection<?>) val));
            return result;
        } else if (val instanceof Map) {
            result = new JSONObject();
            // The map's keys are cast as strings, so a map from a service must use String keys.
            result.put("data", JSONUtil.toJSON((Map<String, Object>) val));
            return result;
        } else if (needWrapper(val)) {
            result = new JSONObject();
            if (val == null) {
                result.put("data", JSONObject.NULL);
            } else {
                result.put("data", val);
            }
            return result;
        }

        return val;
    }

    /**
     * Only String, Integer, Long, Boolean, BigDecimal, Date and null qualify; other numbers such
     * as Double or Short are returned unwrapped by wrapperResult.
     */
    private boolean needWrapper(Object val) {
        if ((val instanceof String) || (val instanceof Integer) || (val instanceof Long) || (val instanceof Boolean)
                || (val instanceof BigDecimal) || (val instanceof Date) || val == null) {
            return true;
        }
        return false;
    }

    protected void dealEnv(Env env, IServiceRequest req, IServiceResponse resp) {
        env.setClientID(req.getClientID());
        Map<String, Object> input = req.getParameterMap();
        if (input.containsKey("tmpclientid")) {
            env.setTempClientID((String) input.get("tmpclientid"));
        }
        // A "mode" parameter wins over the request's own mode; a getMode of -1 means unset and
        // leaves the Env's mode as it was.
        if (input.containsKey("mode")) {
            int mode = TypeConvertor.toInteger(input.get("mode"));
            env.setMode(mode);
        } else if (req.getMode() != -1) {
            env.setMode(req.getMode());
        }
        String clientID = env.getClientID();
        // With no client ID from the request, a random UUID is generated and stored, and the
        // session lookup below uses that new ID.
        if (clientID == null || clientID.isEmpty()) {
            clientID = UUID.randomUUID().toString();
            env.setClientID(clientID);
        }

        // Request-level locale, language and context are set first so that a "locale" parameter
        // below can override them.
        env.setLocale(req.getLocale());
        env.setLanguage(req.getLanguage());
        env.setContextName(req.getContextName());

        // Locale is expected to look like "zh-CN", which gives language "zh" and country "CN".
        // With no '-', the whole value is taken as the language.
        if (input.containsKey("locale")) {
            String locale = (String) input.get("locale");
            env.setLocale(locale);
            // Only the first '-' splits, so "zh-Hans-CN" gives language "zh" and country
            // "Hans-CN".
            int index = locale.indexOf('-');
            if (index >= 0) {
                env.setLanguage(locale.substring(0, index));
                env.setCountry(locale.substring(index + 1));
            } else {
                env.setLanguage(locale);
            }
        }

        if (input.containsKey("timezone")) {
            env.setTimeZone((String) input.get("timezone"));
        }

        // The provider is chosen by the mode settled above, so mode must be set before this
        // lookup. With no provider, or no session for the client ID, the user, role, login and
        // authentication fields stay as they were.
        ISessionInfoProvider sip = SessionInfoProviderHolder.getProvider(env.getMode());
        if (sip != null) {
            ISessionInfo sessionInfo = sip.getSessionInfoMap().get(clientID);
            if (sessionInfo != null) {
                env.setTime(sessionInfo.getLoginTime().toLocaleString());
                env.setUserID(sessionInfo.getOperatorID());
                env.setGuestUserID(sessionInfo.getUserOperatorID());
                env.setSessionParas(sessionInfo.getSessionParas());
                env.setClusterid(sessionInfo.getClusterID());
                env.setRoleIDList(sessionInfo.getRoleIDList());
                env.setAuthenticated(sessionInfo.isAuthenticated());
            }
        }

    }

    @Override
    public void setUserData(String nameSpace, String userData) {

    }

    @Override
    public void setFilter(IServiceFilter serviceFilter) {
        // LocalDispatcher runs this filter around each call; a null filter makes it skip every
        // filter step.
        this.filter = serviceFilter;
    }

    @Override
    public void setCustomCmd(ICustomCmd customCmd) {
        // When set, LocalDispatcher runs this command instead of the service's own process.
        this.customCmd = customCmd;
    }

}
