/*
 * Records session events as rows in SYS_SESSIONLOG through one shared ten-parameter insert, one
 * method per event kind. Each method writes its own FLAG value (0 login, -1 logout, -3 lock, -4
 * unlock, -5 overtime, -6 kickout, or a caller-chosen value for errors) and, except for errors, a
 * note looked up in the string table. Login writes and commits on the caller's context. Every
 * other method opens its own DefaultContext from the caller's VE, commits the insert there, rolls
 * it back on failure and closes it in finally, so the log row is committed apart from the caller's
 * transaction. Failures are printed and not rethrown.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Date;

public class SysSessionLog implements ISessionLog {
	
	/**
	 * Every execPrepareUpdate call must pass its arguments in this column order: oid, operator,
	 * time, flag, ip, clientID, mode, host, port, notes; sessionMode is seventh, after clientID,
	 * to match Session_Mode.
	 */
	private static final String SQL = "INSERT INTO SYS_SESSIONLOG (OID , OPERATOR , HAPPENTIME , FLAG , IP , CLIENTID , Session_Mode , HOST , PORT, NOTES) VALUES(? , ? , ? , ? , ? , ? , ? , ? , ?, ?)";
	
	public SysSessionLog() {
		
	}
	
	/**
	 * Takes operator, login time, mode, IP and client ID from the session info rather than the
	 * Env, so HAPPENTIME holds the session's login time, not the time the row is written.
	 */
	@Override
	public void logLogin(DefaultContext context, ISessionInfo sessionInfo) {
		try {
			long oid = context.applyNewOID();
			Env env = context.getVE().getEnv();
			long operatorID = sessionInfo.getOperatorID();
			Date loginTime = sessionInfo.getLoginTime();
			int flag = 0;
			int sessionMode = sessionInfo.getMode();
			String ip = sessionInfo.getIP();
			String clientID = sessionInfo.getClientID();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserLogin");
			context.getDBManager().execPrepareUpdate(SQL, oid, operatorID, loginTime, flag, ip, clientID, sessionMode, host, port, notes);
			// Commits the caller's own context, so work already pending in it is committed
			// together with the log row.
			context.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Reads operator, client ID and mode from the Env of the new context, stamps the current time
	 * and leaves IP empty.
	 */
	@Override
	public void logLogout(DefaultContext context) {
		DefaultContext logContext = null;
		try {
			// A separate context means the commit or rollback of the log insert does not touch the
			// caller's transaction.
			logContext = new DefaultContext(context.getVE());  //使用新的上下文记录日志
			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();
			long operatorID = env.getUserID();
			Date loginTime = new Date();
			int flag = -1;
			String ip = "";
			String clientID = env.getClientID();
			int sessionMode = env.getMode();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserLogout");
			logContext.getDBManager().execPrepareUpdate(SQL, oid, operatorID, loginTime, flag, ip, clientID, sessionMode, host, port, notes);
			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			// logContext stays null if its construction threw, so in that case there is nothing to
			// roll back or close.
			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		}
	}
		
	/**
	 * Flag and notes come straight from the caller and are stored as given; notes is not looked up
	 * in the string table here.
	 */
	@Override
	public void logErr(DefaultContext context, int flag, String notes) {
		DefaultContext logContext = null;
		try {
			logContext = new DefaultContext(context.getVE()); //使用新的上下文记录日志
			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();
			long operatorID = env.getUserID();
			Date loginTime = new Date();
			String ip = "";
			String clientID = env.getClientID();
			int sessionMode = env.getMode();
			String host = env.getHost();
			String port = env.getPort();
			logContext.getDBManager().execPrepareUpdate(SQL, oid, operatorID, loginTime, flag, ip, clientID, sessionMode, host, port, notes);
			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Operator and mode are taken from the arguments instead of the Env, so a lock can be logged
	 * for a user other than the context's current one.
	 */
	@Override
	public void logLock(DefaultContext parentContext, long operatorID, int clientMode) {
		DefaultContext context = null;
		try {
			context = new DefaultContext(parentContext.getVE());  //使用新的上下文记录日志
			long oid = context.applyNewOID();
			Env env = context.getVE().getEnv();
			Date loginTime = new Date();
			int flag = -3;
			String ip = "";
			String clientID = env.getClientID();
			int sessionMode = clientMode;
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserLocked");
			context.getDBManager().execPrepareUpdate(SQL, oid, operatorID, loginTime, flag, ip, clientID, sessionMode, host, port, notes);
			context.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			if (context != null) {
				try {
					context.rollback();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same steps as logLock, with flag -4 and the UserUnLocked note.
	 */
	@Override
	public void logUnlock(DefaultContext parentContext, long operatorID, int clientMode) {
		DefaultContext context = null;
		try {
			context = new DefaultContext(parentContext.getVE());
			long oid = context.applyNewOID();
			Env env = context.getVE().getEnv();
			Date loginTime = new Date();
			int flag = -4;
			String ip = "";
			String clientID = env.getClientID();
			int sessionMode = clientMode;
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserUnLocked");
			context.getDBManager().execPrepareUpdate(SQL, oid, operatorID, loginTime, flag, ip, clientID, sessionMode, host, port, notes);
			context.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			if (context != null) {
				try {
					context.rollback();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Called from checkSession when a session has timed out. A VE that is not a MidVE makes the
	 * cast throw ClassCastException, which is caught and printed, and no row is written.
	 */
	@Override
	public void logOvertime(VE ve, long operatorID){
		DefaultContext logContext = null;
		try {
			logContext = new DefaultContext((MidVE) ve);
			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();
			Date loginTime = new Date();
			int flag = -5;
			String ip = "";
			String clientID = env.getClientID();
			int sessionMode = env.getMode();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserOvertime");
			logContext.getDBManager().execPrepareUpdate(SQL, oid, operatorID, loginTime, flag, ip, clientID, sessionMode, host, port, notes);
			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Follows the same steps as logOvertime, with flag -6 and the UserKickout note; the operator
	 * comes from the argument and the mode from the Env.
	 */
	@Override
	public void logKickout(VE ve, long operatorID) {
		DefaultContext logContext = null;
		try {
			logContext = new DefaultContext((MidVE) ve);
			long oid = logContext.applyNewOID();
			Env env = logContext.getVE().getEnv();
			Date loginTime = new Date();
			int flag = -6;
			String ip = "";
			String clientID = env.getClientID();
			int sessionMode = env.getMode();
			String host = env.getHost();
			String port = env.getPort();
			String notes = StringTable.getString(env, "", "UserKickout");
			logContext.getDBManager().execPrepareUpdate(SQL, oid, operatorID, loginTime, flag, ip, clientID, sessionMode, host, port, notes);
			logContext.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			if (logContext != null) {
				try {
					logContext.rollback();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (logContext != null) {
				try {
					logContext.close();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
}
