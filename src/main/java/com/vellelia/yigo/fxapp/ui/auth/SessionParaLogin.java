/*
 * A DefaultLogin that turns session-parameter combo boxes on without the login setting asking.
 */
package com.vellelia.yigo.fxapp.ui.auth;

public class SessionParaLogin extends DefaultLogin {	
	@Override
	public boolean isEnableSessionPara() {
		return true;
	}
}
