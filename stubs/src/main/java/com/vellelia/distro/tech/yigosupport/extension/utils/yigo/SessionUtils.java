package com.vellelia.distro.tech.yigosupport.extension.utils.yigo;

import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for the session helpers of the maker's boot-support library (not on Maven Central):
 * running work in a context of its own, and logging an operator in for background work.
 */
public class SessionUtils {

	/**
	 * Work that runs in a context, giving a result.
	 */
	/**
	 * Supplies the client context the library logs in with; the program's wrappers extend it.
	 */
	public interface IYigoClientContextProvider {
	}

	public interface ContextAction<T> {
		T run(DefaultContext context) throws Throwable;
	}

	/**
	 * Runs the action in a new context, for the given client's session when one is given; commits
	 * when it ends normally, rolls back when it fails, and closes the context either way. Returns
	 * the action's result. A checked failure comes back wrapped in a RuntimeException.
	 */
	public static <T> T processWithContext(String clientID, ContextAction<T> action) {
		try {
			return runWithContext(clientID, action);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	private static <T> T runWithContext(String clientID, ContextAction<T> action) throws Throwable {
		DefaultContext context = ContextBuilder.create();
		try {
			if (clientID != null && !clientID.isEmpty()) {
				context.getEnv().setClientID(clientID);
			}
			T result = action.run(context);
			context.commit();
			return result;
		} catch (Throwable e) {
			context.rollback();
			throw e;
		} finally {
			context.close();
		}
	}

	/**
	 * Opens a session for the operator with the given code, for work that runs without a user, and
	 * returns its client ID.
	 */
	public static String loginBackend(String userCode) throws Throwable {
		DefaultContext context = ContextBuilder.create();
		try {
			DataTable operator = context.getDBManager().execPrepareQuery("select OID from SYS_Operator where Code=?",
					userCode);
			if (operator.size() == 0) {
				throw new IllegalArgumentException("Operator " + userCode + " does not exist");
			}
			String clientID = UUID.randomUUID().toString();
			Date now = new Date();
			SessionInfo session = new SessionInfo();
			session.setClientID(clientID);
			session.setOperatorID(TypeConvertor.toLong(operator.getObject(0, 0)));
			session.setLoginTime(now);
			session.setLastActiveTime(now);
			SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().put(clientID, session);
			return clientID;
		} finally {
			context.close();
		}
	}
}
