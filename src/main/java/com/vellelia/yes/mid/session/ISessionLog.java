/*
 * Records session events: login, logout, errors, lock, unlock, timeout and kick-out.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.tools.ve.VE;

public interface ISessionLog {
	 /**
	  * Event codes: login is 0 and the others are negative, from -1 for logout down to -6 for
	  * kick-out.
	  */
	 int USERLOGOUT = -1;
	 int USERLOGIN = 0;
	 int USERLOCK = -3;
	 int USERUNLOCK = -4;
	 int USEROVERTIME = -5;
	 int USERKICKOUT = -6;
	 
	 void logLogin(DefaultContext context, ISessionInfo sessionInfo);
	 
	 void logLogout(DefaultContext context);
	 
	 void logErr(DefaultContext context, int code, String message);
	 
	 void logLock(DefaultContext context, long operatorID, int mode);
	 
	 void logUnlock(DefaultContext context, long operatorID, int mode);
	 
	 void logOvertime(VE ve, long sessionID);
	 
	 void logKickout(VE ve, long sessionID);
}
