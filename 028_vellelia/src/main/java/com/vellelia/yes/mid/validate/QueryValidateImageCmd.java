/*
 * Issues a new validation code for the caller's temporary client ID. It creates the code through
 * ValidateCreatorFactory, stores the code text in the session entry for that ID, and returns the
 * image bytes as Base64 text under "result" in a JSON object. The stored text is what
 * CheckValidateCmd later compares against and clears.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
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

import sun.misc.BASE64Encoder;

public class QueryValidateImageCmd extends DefaultServiceCmd {
	public QueryValidateImageCmd() {}
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Provider slot 0 is also the one CheckValidateCmd and QueryTicketIDCmd use, so all three
		// work on one session map.
		ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
		if (sessionInfoProvider == null){
			throw new SessionException(5, SessionException.formatMessage(context.getEnv(), 5, new Object[] {}));
		}
		
		String tmpClientID = context.getVE().getTempClientID();
		ISessionInfoMap sessionInfoMap = sessionInfoProvider.getSessionInfoMap();
		ISessionInfo sessionInfo = null;
		if(sessionInfoMap.contains(tmpClientID)){
			sessionInfo = sessionInfoMap.get(tmpClientID);
		}else{
			// With no entry for this ID, a fresh TempSessionInfo is made and the put below adds
			// it, so each call leaves an entry holding the newest code.
			sessionInfo = new TempSessionInfo();
		}
		
		ValidateCodeInfo code = ValidateCreatorFactory.getValidateCreator().createValidateCode();
		sessionInfo.setValidateCode(code.getCode());
		sessionInfoMap.put(tmpClientID, sessionInfo);
		
		JSONObject json = new JSONObject();
		byte[] data = code.getBytes();
		BASE64Encoder encoder = new BASE64Encoder();
		json.put("result", encoder.encode(data));
		
		return json;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new QueryValidateImageCmd();
	}

	public String getCmd() {
		return "QueryValidateImage";
	}

}
