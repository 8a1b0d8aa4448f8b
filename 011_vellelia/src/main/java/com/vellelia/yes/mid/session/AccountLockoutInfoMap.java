/*
 * Tracks failed logins per operator and login mode in a shared cache, and locks an account once
 * its failures reach a configured threshold. log records failures and successes, and check rejects
 * a session whose account is locked. unlock, or an elapsed lock duration, removes the record.
 * Entries are keyed as operatorID + "_" + mode, so operator 1001 in mode 2 uses "1001_2". A
 * threshold of zero or less makes check and log do nothing. A duration of zero or less keeps a
 * lock until its entry is removed.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AccountLockoutInfoMap implements IAccountLockoutInfoMap {
	private ICache<IAccountLockoutInfo> accountLockMap = null;
	private int lockThreshold = 0;
	/**
	 * Lock period in seconds: it is multiplied by 1000 and compared with elapsed milliseconds.
	 */
	private int lockDuration = 0;
	public static final String ACCOUNT_LOCKOUT_CACHE = "AccountLockoutCache";

	public AccountLockoutInfoMap() {
		this.accountLockMap = CacheFactory.getInstance().createCache(ACCOUNT_LOCKOUT_CACHE);
	}

	public void put(String key, IAccountLockoutInfo accountLockoutInfo) {
		accountLockMap.put(key, accountLockoutInfo);
	}

	public IAccountLockoutInfo get(String key) {
		return accountLockMap.get(key);
	}

	public void setAccountLockoutThreshold(int i) {
		this.lockThreshold = i;
	}

	public void setAccountLockoutDuration(int i) {
		this.lockDuration = i;
	}

	// operatorID,登录帐号ID
	public void check(DefaultContext context, ISessionInfo sessionInfo) throws SessionException {
		IAccountLockoutInfo accountLockoutInfo = null;

		if (lockThreshold > 0) {
			long operatorID = sessionInfo.getOperatorID();
			int mode = sessionInfo.getMode();
			accountLockoutInfo = accountLockMap.get(operatorID + "_" + mode);
			if (accountLockoutInfo != null) {
				// An account is locked once its count reaches the threshold. With a duration of
				// 300, a lock stamped 301 seconds ago gives 301000 >= 300000, so the entry is
				// dropped, the unlock is logged and the session goes on. At 200 seconds, code 4 is
				// thrown.
				if (accountLockoutInfo.getLogin_failed_count() >= lockThreshold) {
					if (lockDuration > 0) {
						long duration = (new Date().getTime() - accountLockoutInfo.getLockDate().getTime());
						if (duration >= lockDuration * 1000) {
							unlock(operatorID, mode);
							new SysSessionLog().logUnlock(context, operatorID, mode);
							return;
						} else {
							throw new SessionException(4, SessionException.formatMessage(null, 4));
						}
					} else {
						throw new SessionException(4, SessionException.formatMessage(null, 4));
					}
				}
			}
		}
	}

	public void log(DefaultContext context, long operatorID, int mode, int action) throws SessionException {
		IAccountLockoutInfo accountLockoutInfo = null;
		if (lockThreshold > 0) {
			switch (action) {
				case 1: {  // 登录失败
					String key = operatorID + "_" + mode;
					accountLockoutInfo = accountLockMap.get(key);
					if (accountLockoutInfo == null) {
						accountLockoutInfo = new AccountLockoutInfo();
					}
					accountLockoutInfo.recordLoginFailed();
					accountLockMap.put(key, accountLockoutInfo);
					// The lock is logged and code 14 thrown only on the failure that makes the
					// count equal the threshold. Later failures still raise the count and restamp
					// the date but return normally, leaving check to reject the session.
					if (accountLockoutInfo.getLogin_failed_count() == lockThreshold) {
						new SysSessionLog().logLock(context, operatorID, mode);
						throw new SessionException(14, SessionException.formatMessage(context.getEnv(), 14, lockThreshold));
					}
					break;
				}			
				case 0: {  // 登录成功
					// A successful login deletes the record, which resets the count.
					accountLockMap.remove(operatorID + "_" + mode);
					break;
				}
			}
		}
	}

	public boolean unlock(long operatorID, int mode) {
		String key = operatorID + "_" + mode;
		if (accountLockMap.contains(key)) {
			accountLockMap.remove(key);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Set<String> getKeys() {
		return accountLockMap.getKeys();
	}

	/**
	 * Sweeps every key. Locked entries whose duration has passed are removed from the cache, and
	 * those still locked are returned. Entries below the threshold are neither returned nor
	 * removed.
	 */
	@Override
	public Map<String, IAccountLockoutInfo> updateAccountLockMap() {
		Map<String, IAccountLockoutInfo> accountlockMap = new HashMap<String, IAccountLockoutInfo>();
		IAccountLockoutInfo accountLockoutInfo = null;
		Set<String> keys = accountLockMap.getKeys();
		if (keys != null) {
			for (String key : keys) {
				accountLockoutInfo = accountLockMap.get(key);
				if (accountLockoutInfo != null) {
					if (accountLockoutInfo.getLogin_failed_count() >= lockThreshold) {
						if (lockDuration > 0) {
							long duration = (new Date().getTime() - accountLockoutInfo.getLockDate().getTime());
							if (duration >= lockDuration * 1000)
								accountLockMap.remove(key);
							else {
								accountlockMap.put(key, accountLockoutInfo);
							}
						} else {
							accountlockMap.put(key, accountLockoutInfo);
						}
					}
				}
			}
		}
		return accountlockMap;
	}
}
