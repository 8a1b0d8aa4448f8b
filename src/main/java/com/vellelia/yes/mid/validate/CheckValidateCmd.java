/*
 * Checks a submitted validation code against the one QueryValidateImageCmd stored for the
 * temporary client ID. The check runs only when the server settings contain validation level 1;
 * otherwise doCmd returns true at once. When it runs, a missing provider, a missing session entry,
 * or a stored code that is empty or differs ignoring case throws SessionException. A passing check
 * returns true.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

public class CheckValidateCmd extends DefaultServiceCmd{
	
	private String validateCode = "ertwe43645rtey45674788434rerwr"; 
	private String tmpClientID = "";
	
	public CheckValidateCmd(){}
	
	public CheckValidateCmd(String tmpClientID, String validateCode, int containsValidateLevel){
		this.validateCode = validateCode;
		this.tmpClientID = tmpClientID;
	}
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
		this.validateCode = TypeConvertor.toString(argumentMap.get("validatecode"));
		this.tmpClientID = TypeConvertor.toString(argumentMap.get("tmpclientid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		ContainsValidateLevelCmd cmd = new ContainsValidateLevelCmd(1);
		// The level command's Boolean result is unboxed here and decides whether any checking
		// happens.
		boolean isOpen = (boolean)cmd.doCmd(context);
		if (isOpen) {
			ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
			if (sessionInfoProvider == null){
				throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(context.getEnv(), SessionException.UNKNOWN_LOGINMODE, new Object[] {}));
			}
			ISessionInfoMap sessionInfoMap = sessionInfoProvider.getSessionInfoMap();
			ISessionInfo sessionInfo = sessionInfoMap.get(this.tmpClientID);
			if (sessionInfo == null) {
				throw new SessionException(SessionException.WRONG_VALIFDATE, SessionException.formatMessage(context.getEnv(), SessionException.WRONG_VALIFDATE, new Object[] {}));
			}
			String expectedCode = sessionInfo.getValidateCode();
			// The stored code is cleared and written back before the comparison, so each issued
			// code can be tried only once. A wrong answer also uses it up, and a new image must
			// then be fetched.
			sessionInfo.setValidateCode(null);
			sessionInfoMap.put(this.tmpClientID, sessionInfo);
			// Example: a stored "aB3k" and a submitted "AB3K" pass, while a null or empty stored
			// code fails whatever was submitted.
			if(expectedCode == null || expectedCode.isEmpty() || !expectedCode.equalsIgnoreCase(this.validateCode)){
				throw new SessionException(SessionException.WRONG_VALIFDATE, SessionException.formatMessage(context.getEnv(), SessionException.WRONG_VALIFDATE, new Object[] {}));
			}	
		}
		
		return true;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new CheckValidateCmd();
	}

	public String getCmd() {
		return "CheckValidate";
	}

}
