/*
 * Tracks failed logins per operator and login mode in a named cache and, when persistence is
 * switched on, mirrors the lock state into the Locked and LockDateTime columns of SYS_Operator.
 * log counts failures and locks through autoLock once the count reaches the threshold; check
 * refuses a session while a lock is in force, reading the cache first and the table only when no
 * entry is cached. autoUnlock and updateAccountLockMap clear locks whose duration has passed, and
 * unlock and lock serve manual changes. The threshold, duration and persistence flag are plain
 * fields that must be set before check, log or unlock are called.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AccountLockoutInfoMap implements IAccountLockoutInfoMap {

	/**
	 * Keys take the form operatorID_mode; each value holds that pair's failure count and lock
	 * time.
	 */
	private ICache<IAccountLockoutInfo> accountLockMap = null;
	/**
	 * Zero by default, which leaves every lockout path doing nothing until a threshold is set.
	 */
	private int lockThreshold = 0;

	public AccountLockoutInfoMap() {
		accountLockMap = CacheFactory.getInstance().createCache(ACCOUNT_LOCKOUT_CACHE);
	}

	@Override
	public void setUserLockInfoIsPersist(Boolean userLockInfoIsPersist) {
		this.userLockInfoIsPersist = userLockInfoIsPersist;
	}

	public Boolean getUserLockInfoIsPersist() {
		return this.userLockInfoIsPersist;
	}

	public void put(String operatorId, IAccountLockoutInfo accountLockoutInfo) {
		this.accountLockMap.put(operatorId, accountLockoutInfo);
	}

	@Override
	public IAccountLockoutInfo get(String operatorId) {
		// Entries written by log and autoLock are stored under the operatorID_mode key, not a bare
		// operator id.
		return this.accountLockMap.get(operatorId);
	}

	@Override
	public void setAccountLockoutThreshold(int threshold) {
		this.lockThreshold = threshold;
	}

	@Override
	public int getAccountLockoutThreshold() {
		return this.lockThreshold;
	}

	/**
	 * Seconds; zero or less means a reached threshold locks until an explicit unlock, with no
	 * timed expiry.
	 */
	private int lockDuration = 0;

	@Override
	public void setAccountLockoutDuration(int duration) {
		this.lockDuration = duration;
	}

	/**
	 * Stays null until set; several methods unbox it, so it must be assigned before they run.
	 */
	private Boolean userLockInfoIsPersist = null;

	@Override
	public void check(DefaultContext _dc, ISessionInfo _info) throws SessionException {
		// A threshold of zero or less turns lockout checks off entirely.
		if (lockThreshold > 0) {
			long operatorID = _info.getOperatorID();
			int mode = _info.getMode();

			// Cache entries are keyed per operator and mode, e.g. operator 42 in mode 1 uses
			// "42_1".
			IAccountLockoutInfo accountLockoutInfo = accountLockMap.get(operatorID + "_"
					+ mode);
			if (accountLockoutInfo != null) {
				// With a 60-second duration and a lock set 70 seconds ago, the entry no longer
				// blocks here, yet it stays cached until autoUnlock or updateAccountLockMap drops
				// it.
				if (accountLockoutInfo.getLogin_failed_count() >= lockThreshold) {
					if (lockDuration > 0) {
						Date currentTime = DateUtil.getNowTime();
						// lockDuration is in seconds; a duration of 30 blocks logins for 30000 ms
						// after getLockDate.
						if (currentTime.getTime() - accountLockoutInfo.getLockDate().getTime() < lockDuration * 1000) {
							throw new SessionException(SessionException.USER_LOCKED, SessionException.formatMessage(
									_dc.getEnv(), SessionException.USER_LOCKED));
						}
					} else {
						throw new SessionException(SessionException.USER_LOCKED, SessionException.formatMessage(
								_dc.getEnv(), SessionException.USER_LOCKED));
					}
				}
			} else {
				// Unboxes the flag, so it must be set before the first check with no cache entry.
				if (userLockInfoIsPersist) {
					Object[] params = { operatorID };
					try {
						// 判断是否被锁定
						DataTable accountLock = _dc.getDBManager().execPrepareQuery(
								"select LockDateTime,Locked from  SYS_Operator where OID = ?", params);
						// An empty result means no operator row, so the login is not blocked.
						if (accountLock.size() > 0) {
							boolean locked = accountLock.getBoolean("Locked");
							if (locked) {
								if (lockDuration > 0) {
									long currentTime = DateUtil.getNowTime().getTime();
									Date lockDate = accountLock.getDateTime("LockDateTime");
									// A locked row with no lock time does not block when a
									// duration is set.
									if (lockDate != null && currentTime - lockDate.getTime() < lockDuration * 1000) {
										throw new SessionException(SessionException.USER_LOCKED,
												SessionException.formatMessage(_dc.getEnv(),
														SessionException.USER_LOCKED));
									}
								} else {
									throw new SessionException(SessionException.USER_LOCKED,
											SessionException.formatMessage(_dc.getEnv(),
													SessionException.USER_LOCKED));
								}
							}
						}
					} catch (Throwable e) {
						throw new RuntimeException(e.getMessage());
					}
				}
			}
		}
	}

	@Override
	public void autoUnlock(DefaultContext _dc, ISessionInfo _info) throws SessionException {
		if (lockThreshold > 0) {
			long operatorID = _info.getOperatorID();
			int mode = _info.getMode();

			IAccountLockoutInfo accountLockoutInfo = accountLockMap.get(operatorID + "_"
					+ mode);
			if (accountLockoutInfo != null) {
				// Entries below the threshold, and locks with no duration, are never lifted here.
				if (accountLockoutInfo.getLogin_failed_count() >= lockThreshold && lockDuration > 0) {
					Date currentTime = DateUtil.getNowTime();
					// Mirrors check: once the same window has passed, the cache entry is dropped
					// and the stored lock cleared.
					if (currentTime.getTime() - accountLockoutInfo.getLockDate().getTime() >= lockDuration * 1000) {
						// Calls the overload below, which drops the cache entry and, with
						// persistence, clears Locked in its own committed transaction.
						autoUnlock(_dc, operatorID, mode);
						(new SysSessionLog()).logUnlock(_dc, operatorID, mode);
					}
				}
			} else {
				if (userLockInfoIsPersist) {
					Object[] params = { operatorID };
					try {
						// 判断是否被锁定
						DataTable accountLock = _dc.getDBManager().execPrepareQuery(
								"select LockDateTime,Locked from  SYS_Operator where OID = ?", params);
						if (accountLock.size() > 0) {
							boolean locked = accountLock.getBoolean("Locked");
							// A stored lock with no duration configured is never cleared by this
							// method.
							if (locked && lockDuration > 0) {
								long currentTime = DateUtil.getNowTime().getTime();
								Date lockDate = accountLock.getDateTime("LockDateTime");
								if (lockDate != null && currentTime - lockDate.getTime() >= lockDuration * 1000) {
									autoUnlock(_dc, operatorID, mode);
									(new SysSessionLog()).logUnlock(_dc, operatorID, mode);
								}
							}
						}
					} catch (Throwable e) {
						throw new RuntimeException(e.getMessage());
					}
				}
			}
		}
	}

	@Override
	public int log(DefaultContext _dc, long operatorID, int mode, int flag) throws SessionException {
		// Stays zero for failures, for unknown flags and when lockout is off; only a success
		// returns the count it replaces.
		int failed_count = 0;
		String key = operatorID + "_" + mode;
		IAccountLockoutInfo accountLockoutInfo = accountLockMap.get(key);
		if (lockThreshold > 0) {
			// put failed count
			switch (flag) {
			// login failed
			case 1:
				if (accountLockoutInfo == null) {
					// The first failure for this operator and mode starts a fresh record.
					accountLockoutInfo = new AccountLockoutInfo();
				}
				accountLockoutInfo.recordLoginFailed();
				// The updated object is put back, so the cache holds the new count.
				accountLockMap.put(key, accountLockoutInfo);
				// Equality means only the failure that reaches the threshold locks and logs; later
				// failures still count but do not relock.
				if (accountLockoutInfo.getLogin_failed_count() == lockThreshold) {
					// With a threshold of 3, the third failure calls autoLock and logs it; the
					// fourth raises the count to 4 and does neither.
					autoLock(_dc, operatorID, mode, accountLockoutInfo);
					(new SysSessionLog()).logLock(_dc, operatorID, mode);
				}
				break;
			// login success
			case 0:
				if (accountLockoutInfo != null) {
					failed_count = accountLockoutInfo.getLogin_failed_count();
				}
				// Removing a key that has no entry is harmless, so a success always leaves the
				// pair with a clean slate.
				accountLockMap.remove(operatorID + "_" + mode);
				break;
			}
		}
		return failed_count;
	}

	@Override
	public boolean unlock(DefaultContext _dc, long operatorID, Integer mode) {
		String key = operatorID + "_" + mode;
		// With persistence on, this proceeds and returns true even when nothing was cached.
		if (accountLockMap.contains(key) || userLockInfoIsPersist) {
			// 去掉缓存的锁定信息
			accountLockMap.remove(key);
			// 更新用户对应的解锁
			if (userLockInfoIsPersist) {
				try {
					// Non-admin callers still get true back and their cache entry removed, but the
					// table row keeps its lock.
					boolean isAdmin = OperatorRightsUtil.isAdmin(_dc);
					// The stored flag is cleared only for admins, though the cache entry is
					// removed either way.
					if (isAdmin) {
						// Locked is written as the text "false", matching the "true" written by
						// lock and autoLock.
						Object[] params = { "false", operatorID };
						_dc.getDBManager().execPrepareUpdate(
								"update SYS_Operator set Locked = ? where OID = ?", params);
					}
				} catch (Throwable e) {
					throw new RuntimeException(e.getMessage());
				}
			}
			return true;
		}
		return false;
	}

	public boolean autoUnlock(DefaultContext _dc, long operatorID, Integer mode) {
		String key = operatorID + "_" + mode;
		if (accountLockMap.contains(key) || userLockInfoIsPersist) {
			// 去掉缓存的锁定信息
			accountLockMap.remove(key);
			// 更新用户对应的解锁
			if (userLockInfoIsPersist) {
				// Uses its own connection and commits, so the unlock stands apart from the
				// caller's transaction.
				IDBManager dbm = null;
				try {
					dbm = _dc.newDBManager();
					Object[] params = { "false", operatorID };
					dbm.execPrepareUpdate("update SYS_Operator set Locked = ? where OID = ?", params);
					// On any failure the update is rolled back and the error rethrown as a
					// RuntimeException that carries only its message; the connection is closed in
					// finally either way.
					dbm.commit();
				} catch (Throwable e) {
					if (dbm != null) {
						try {
							dbm.rollback();
						} catch (SQLException e1) {
							throw new RuntimeException(e1.getMessage());
						}
					}
					throw new RuntimeException(e.getMessage());
				} finally {
					if (dbm != null) {
						try {
							dbm.close();
						} catch (SQLException e) {
							throw new RuntimeException(e.getMessage());
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Runs on the caller's connection without committing; the caller owns commit and close.
	 */
	public boolean autoUnlocks(IDBManager dbm, long operatorID) {
		// Wraps any failure in a RuntimeException, which escapes to updateAccountLockMap and ends
		// its whole pass.
		try {
			Object[] params = { "false", operatorID };
			dbm.execPrepareUpdate("update SYS_Operator set Locked = ? where OID = ?", params);
			return true;
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public int lock(DefaultContext _dc, long operatorID) {
		// 更新用户对应的锁定
		if (userLockInfoIsPersist) {
			try {
				// Only admins write the lock; for other callers, and when persistence is off,
				// nothing changes.
				boolean isAdmin = OperatorRightsUtil.isAdmin(_dc);
				if (isAdmin) {
					// Stamping LockDateTime with the current time starts the duration window from
					// this manual lock.
					Object[] params = { "true", DateUtil.getNowTime(), operatorID };
					_dc.getDBManager().execPrepareUpdate(
							"update SYS_Operator set Locked = ?, LockDateTime = ?  where OID = ?", params);
				}
			} catch (Throwable e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		// Returns 0 in every case, whether or not a row was updated.
		return 0;
	}

	@Override
	public void autoLock(DefaultContext _dc, long operatorID, int mode, IAccountLockoutInfo accountLockoutInfo) {
		String key = operatorID + "_" + mode;
		// The cache entry is stored before the database write, so it stays even if that write
		// fails and throws.
		this.put(key, accountLockoutInfo);
		if (userLockInfoIsPersist) {
			IDBManager dbm = null;
			try {
				dbm = _dc.newDBManager();
				Object[] params = { "true", DateUtil.getNowTime(), operatorID };
				// The table row is per operator, not per mode, so a lock from one mode also blocks
				// the other modes when check reaches the table path because they have no cache
				// entry.
				dbm.execPrepareUpdate("update SYS_Operator set Locked = ?, LockDateTime = ?  where OID = ?", params);
				dbm.commit();
			} catch (Throwable e) {
				if (dbm != null) {
					try {
						dbm.rollback();
					} catch (SQLException e1) {
						throw new RuntimeException(e1.getMessage());
					}
				}
				throw new RuntimeException(e.getMessage());
			} finally {
				if (dbm != null) {
					try {
						dbm.close();
					} catch (SQLException e) {
						throw new RuntimeException(e.getMessage());
					}
				}
			}
		}
	}

	@Override
	public Set<String> getKeys() {
		// Returns the cache's keys as they stand, in operatorID_mode form.
		return this.accountLockMap.getKeys();
	}

	@Override
	public Map<String, IAccountLockoutInfo> updateAccountLockMap(DefaultContext _dc) {
		Map<String, IAccountLockoutInfo> accountLockInfoMap = new HashMap<String, IAccountLockoutInfo>();
		// A null key set yields an empty result map and no database work.
		Set<String> keys = this.accountLockMap.getKeys();

		if (keys != null) {
			IDBManager dbm = null;
			// Without persistence this first pass is skipped and only the cache is pruned below.
			if (userLockInfoIsPersist) {
				try {
					dbm = _dc.newDBManager();
					for (String key : keys) {
						IAccountLockoutInfo accountLockoutInfo = accountLockMap.get(key);
						if (accountLockoutInfo != null) {
							if (accountLockoutInfo.getLogin_failed_count() >= lockThreshold && lockDuration > 0) {
								Date currentTime = DateUtil.getNowTime();
								if (currentTime.getTime() - accountLockoutInfo.getLockDate().getTime() >= lockDuration * 1000) {
									// Splits off the trailing mode; "42_1" yields operator 42.
									int lastIndex = key.lastIndexOf("_");
									if (lastIndex > 0) {
										// Each expired operator's update shares the one connection
										// opened above, so a single failure ends the pass before
										// the commit.
										this.autoUnlocks(dbm, Long.parseLong(key.substring(0, lastIndex)));
									}
								}
							}
						}
					}
					// All expired rows are committed together, once, after the loop.
					dbm.commit();
				} catch (Throwable e) {
					throw new RuntimeException(e.getMessage());
				} finally {
					if (dbm != null) {
						try {
							dbm.close();
						} catch (SQLException e) {
							throw new RuntimeException(e.getMessage());
						}
					}
				}
			}

			// Second pass: entries below the threshold are left cached but not reported; expired
			// locks are removed; still active or permanent locks are returned.
			for (String key : keys) {
				IAccountLockoutInfo accountLockoutInfo = accountLockMap.get(key);
				if (accountLockoutInfo != null) {
					if (accountLockoutInfo.getLogin_failed_count() >= lockThreshold) {
						if (lockDuration > 0) {
							Date currentTime = DateUtil.getNowTime();
							// With a 60-second duration, a lock set 70 seconds ago gives 70000 ms
							// >= 60000, so the entry is dropped; at 50 seconds it is kept and
							// reported.
							if (currentTime.getTime() - accountLockoutInfo.getLockDate().getTime() >= lockDuration * 1000) {
								accountLockMap.remove(key);
							} else {
								accountLockInfoMap.put(key, accountLockoutInfo);
							}
						} else {
							accountLockInfoMap.put(key, accountLockoutInfo);
						}
					}
				}
			}
		}
		return accountLockInfoMap;
	}

	/**
	 * Name handed to CacheFactory when the constructor creates the cache.
	 */
	public static final String ACCOUNT_LOCKOUT_CACHE = "AccountLockoutCache";
}
