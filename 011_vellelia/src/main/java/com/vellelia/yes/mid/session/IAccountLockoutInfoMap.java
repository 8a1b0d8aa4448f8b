package com.vellelia.yes.mid.session;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;

import java.util.Map;
import java.util.Set;

/**
 * Lockout tracking keyed by operator ID and mode.
 */
public interface IAccountLockoutInfoMap {

	void setAccountLockoutThreshold(int i);
	
	void setAccountLockoutDuration(int i);

	void check(DefaultContext context, ISessionInfo sessionInfo) throws SessionException;

	/**
	 * Action 1 records a failed login and action 0 a successful one; other values are ignored.
	 */
	void log(DefaultContext context, long operatorID, int mode, int action);
	
	boolean unlock(long operatorID, int mode);

	Set<String> getKeys();
	
	IAccountLockoutInfo get(String key);

	Map<String, IAccountLockoutInfo> updateAccountLockMap();
}
