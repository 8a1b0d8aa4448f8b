/*
 * Records session events as rows of SYS_SESSIONLOG, one row per call, each with a newly applied
 * OID. The FLAG column tells events apart: 0 login, -1 logout, -3 lock, -4 unlock, -5 overtime, -6
 * kickout, and a caller-given value for errors. Values are bound in the order of the columns
 * array, and getInsertSQL builds the matching parameterized insert. logLogin works on the caller's
 * context, while each other method opens its own DefaultContext from the same VE, commits, rolls
 * back on failure and closes it. Failures are printed rather than thrown.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Date;

public class SysSessionLog implements ISessionLog {

	/**
	 * This order fixes the order of every values array below, since getInsertSQL emits one
	 * placeholder per entry; adding or moving a column means changing all seven arrays.
	 */
	private static final String[] columns = new String[] { "OID", "OPERATOR", "HAPPENTIME", "FLAG", "IP",
			"CLIENTID", "SESSION_MODE", "HOST", "PORT", "NOTES" };

	@Override
	public void logLogin(DefaultContext context, ISessionInfo info) {
		try {
			// Unlike the other methods, this one uses the caller's context for the OID, insert and
			// commit, and leaves rollback and closing to the caller.
			long oid = context.applyNewOID();
			Env env = context.getVE().getEnv();

			long operatorID = info.getOperatorID();
			// HAPPENTIME here is the session's login time, not the current time. IP comes from the
			// session info, while the other methods store an empty IP.
			Date loginTime = info.getLoginTime();
			int mode = info.getMode();
			String ip = info.getIP();
			String clientID = info.getClientID();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserLogin");

			IDBManager dbManager = context.getDBManager();

			dbManager
					.execPrepareUpdate(getInsertSQL(dbManager), new Object[] { oid, operatorID, loginTime,
							Integer.valueOf(0), ip, clientID, mode, host, port, notes });

			context.commit();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void logLogout(DefaultContext context) {
		DefaultContext logContext = null;
		try {
			// A new context built from the caller's VE keeps this row's commit or rollback apart
			// from the caller's context.
			logContext = new DefaultContext(context.getVE());

			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();

			long operatorID = env.getUserID();
			Date date = new Date();
			String clientID = env.getClientID();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserLogout");

			IDBManager dbManager = logContext.getDBManager();

			dbManager
					.execPrepareUpdate(getInsertSQL(dbManager), new Object[] { oid, operatorID, date,
							Integer.valueOf(-1), "", clientID, env.getMode(), host, port, notes });

			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();

			// logContext is null only when building it failed, so there is then nothing to roll
			// back or close.
			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		} finally {
			// Runs on both success and failure, so the context opened above is always closed.
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void logErr(DefaultContext context, int flag, String notes) {
		DefaultContext logContext = null;
		try {
			logContext = new DefaultContext(context.getVE());

			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();

			long operatorID = env.getUserID();
			Date date = new Date();
			String clientID = env.getClientID();
			String host = env.getHost();
			String port = env.getPort();

			IDBManager dbManager = logContext.getDBManager();

			dbManager.execPrepareUpdate(getInsertSQL(dbManager), new Object[] { oid, operatorID,
					date, Integer.valueOf(flag), "", clientID, env.getMode(), host, port, notes });

			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();

			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void logLock(DefaultContext context, long operatorID, int mode) {
		DefaultContext logContext = null;
		try {
			logContext = new DefaultContext(context.getVE());

			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();

			Date date = new Date();
			String clientID = env.getClientID();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserLocked");

			IDBManager dbManager = logContext.getDBManager();

			dbManager.execPrepareUpdate(getInsertSQL(dbManager), new Object[] { oid, Long.valueOf(operatorID),
					date, Integer.valueOf(-3), "", clientID, mode, host, port, notes });

			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();

			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void logUnlock(DefaultContext context, long operatorID, int mode) {
		DefaultContext logContext = null;
		try {
			logContext = new DefaultContext(context.getVE());

			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();

			Date date = new Date();
			String clientID = env.getClientID();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserUnLocked");

			IDBManager dbManager = logContext.getDBManager();

			dbManager.execPrepareUpdate(getInsertSQL(dbManager), new Object[] { oid,
					Long.valueOf(operatorID), date, Integer.valueOf(-4), "", clientID, mode, host, port, notes });

			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();

			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void logOvertime(VE ve, long operatorID) {
		DefaultContext logContext = null;

		try {
			logContext = new DefaultContext((MidVE) ve);

			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();

			Date date = new Date();
			String clientID = env.getClientID();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserOvertime");

			IDBManager dbManager = logContext.getDBManager();

			dbManager.execPrepareUpdate(getInsertSQL(dbManager), new Object[] { oid,
					Long.valueOf(operatorID), date, Integer.valueOf(-5), "", clientID, env.getMode(), host, port, notes });

			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();

			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void logKickout(VE ve, long operatorID) {
		DefaultContext logContext = null;

		try {
			logContext = new DefaultContext((MidVE) ve);

			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();

			Date date = new Date();
			String clientID = env.getClientID();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserKickout");

			IDBManager dbManager = logContext.getDBManager();

			dbManager.execPrepareUpdate(getInsertSQL(dbManager), new Object[] { oid,
					Long.valueOf(operatorID), date, Integer.valueOf(-6), "", clientID, env.getMode(), host, port, notes });

			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();

			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	// builds "INSERT INTO SYS_SESSIONLOG (cols...) VALUES (?,...)" with escaped column names
	private String getInsertSQL(IDBManager dbManager) {
		String sql = "INSERT INTO SYS_SESSIONLOG (";
		for (int i = 0; i < columns.length; i++) {
			// Escaping each name keeps columns that are reserved words in the target database
			// usable.
			sql = sql + dbManager.keyWordEscape(columns[i]) + ",";
		}
		// Cuts the trailing comma; with these ten columns the text now ends "...NOTES) VALUES (".
		sql = sql.substring(0, sql.length() - 1) + ") VALUES (";

		for (int i = 0; i < columns.length; i++) {
			sql = sql + "?,";
		}
		// After ten "?," the last comma is cut and the list is closed, giving one placeholder per
		// column.
		sql = sql.substring(0, sql.length() - 1) + ")";

		return sql;
	}
}
