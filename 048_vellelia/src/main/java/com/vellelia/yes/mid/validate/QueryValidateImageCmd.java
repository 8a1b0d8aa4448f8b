/*
 * Issues a new validation code for the caller's temporary client ID and returns the code's image
 * bytes as Base64 under "result" in a JSON object. The code text is stored on that ID's session
 * entry in the provider-0 session map. The entry is either an existing one or a new
 * TempSessionInfo, and a later login check can compare against it there.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.TempSessionInfo;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.validate.ValidateCodeInfo;

import org.json.JSONObject;

/**
 * 查询验证码命令
 */
public class QueryValidateImageCmd extends DefaultServiceCmd {

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Provider 0 holds temporary-client sessions; without it there is nowhere to keep the
		// code, so the command fails with session error 5.
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(0);
		if (provider == null) {
			throw new SessionException(5, SessionException.formatMessage(context.getEnv(), 5, new Object[0]));
		}
		
		String tmpClientID = context.getVE().getTempClientID();
		ISessionInfoMap sessionMap = provider.getSessionInfoMap();
		ISessionInfo sessionInfo;
		// Reusing an existing entry keeps everything else on it; only the validation code is
		// overwritten, so each new image replaces the previous code.
		if (sessionMap.contains(tmpClientID)) {
			sessionInfo = sessionMap.get(tmpClientID);
		} else {
			sessionInfo = new TempSessionInfo();
		}
		
		ValidateCodeInfo validateCodeInfo = ValidateCreatorFactory.getValidateCreator().createValidateCode();
		sessionInfo.setValidateCode(validateCodeInfo.getCode());
		// The put is needed so a newly created TempSessionInfo is registered; for an existing
		// entry it stores the same object again.
		sessionMap.put(tmpClientID, sessionInfo);
		
		JSONObject resultJSon = new JSONObject();
		byte[] buffer = validateCodeInfo.getBytes();
		// Only the image bytes go back to the caller; the code text stays in the session.
		resultJSon.put("result", new String(Base64.encode(buffer)));
		return resultJSon;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new QueryValidateImageCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
		
	}

	@Override
	public String getCmd() {
		return "QueryValidateImage";
	}
}
