package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAClientUtil;

import org.json.JSONObject;

/**
 * Checks a user code and password (the "logininfo" argument, RSA-encrypted as for Login) against
 * the enabled operators without opening a session: answers true, or throws SessionException 1
 * when the user is unknown or the password differs.
 */
public class LoginCheckCmd extends DefaultServiceCmd {

	private String user = null;

	private String password = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
		// The argument is decrypted with the PrivateKey system parameter. getString throws when
		// user or password is missing from the JSON.
		String logininfo = RSAClientUtil.decryptByPrivate(SysPara.getInstance().get("PrivateKey"), (String) argsMap.get("logininfo"));
		JSONObject loginObj = new JSONObject(logininfo);
		this.user = loginObj.getString("user");
		this.password = loginObj.getString("password");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		JSONObject userInfo = UserInfoUtil.getUserInfo(context, user);
		// An unknown user and a wrong password give one error, so the answer does not tell which
		// failed. The password is compared as an exact, case-sensitive string.
		if (userInfo == null || !password.equals(userInfo.optString("password"))) {
			throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER));
		}
		return Boolean.TRUE;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoginCheckCmd();
	}

	@Override
	public String getCmd() {
		return "LoginCheck";
	}
}
