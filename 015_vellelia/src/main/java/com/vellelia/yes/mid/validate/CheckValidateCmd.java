/*
 * Checks a client-supplied verification code against the code stored in that client's temporary
 * session, but only when server settings enable validate level 1. The code and client ID come from
 * the constructor or, through dealArguments, from the request's arguments. doCmd asks
 * ContainsValidateLevelCmd first, then looks the client up in the session map of provider 0. The
 * stored code is the one QueryValidateImageCmd last saved for the same client ID.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;

public class CheckValidateCmd extends DefaultServiceCmd {
	private String validateCode     = "ertwe43645rtey45674788434rerwr";
	private String tmpClientID      = "";

	public CheckValidateCmd() {
	
	}
	
	public CheckValidateCmd(String tmpClientID, String validateCode, int mode) {
		this.validateCode = validateCode;
		this.tmpClientID = tmpClientID;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
		// Overwrites any code and client ID given to the constructor.
		validateCode = TypeConvertor.toString(argMap.get("validatecode"));
		tmpClientID  = TypeConvertor.toString(argMap.get("tmpclientid"));
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The level check runs inline rather than through dispatch. When level 1 is off, the
		// method returns true without touching the session.
		boolean isValidateLevel = (Boolean) new ContainsValidateLevelCmd(1).doCmd(context);
		
		if(isValidateLevel){
			//需要进行验证码验证
			//验证验证码是否匹配
			ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(0);
			if (sessionInfoProvider == null) {
				throw new SessionException(5, "unknow session provider!");
			}
			ISessionInfoMap map = sessionInfoProvider.getSessionInfoMap();
		
			ISessionInfo sessionInfo = map.get(tmpClientID);
			
			// A missing session and a wrong code raise the same error code 8 and message, so a
			// caller cannot tell which case failed.
			if(sessionInfo == null){
				throw new SessionException(8, "wrong validate code!");
				
			}else if(!sessionInfo.getValidateCode().equalsIgnoreCase(validateCode)){
				throw new SessionException(8, "wrong validate code!");
			}
		}
		
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CheckValidateCmd();
	}

	@Override
	public String getCmd() {
		return "CheckValidate";
	}
}
