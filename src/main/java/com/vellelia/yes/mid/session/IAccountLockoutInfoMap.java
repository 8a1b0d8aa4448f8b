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

	int getAccountLockoutThreshold();
	
	void setAccountLockoutDuration(int i);

	void setUserLockInfoIsPersist(Boolean userLockInfoIsPersist);

	void check(DefaultContext context, ISessionInfo sessionInfo) throws SessionException;

	/**
	 * Unlocks the session's account when its lockout duration has passed.
	 */
	void autoUnlock(DefaultContext context, ISessionInfo sessionInfo) throws SessionException;

	/**
	 * Action 1 records a failed login and action 0 a successful one; other values are ignored.
	 * Returns the login count kept for the account.
	 */
	int log(DefaultContext context, long operatorID, int mode, int action) throws SessionException;
	
	boolean unlock(DefaultContext context, long operatorID, Integer mode);

	int lock(DefaultContext context, long operatorID);

	void autoLock(DefaultContext context, long operatorID, int mode, IAccountLockoutInfo accountLockoutInfo);

	Set<String> getKeys();
	
	IAccountLockoutInfo get(String key);

	Map<String, IAccountLockoutInfo> updateAccountLockMap(DefaultContext context);
}
