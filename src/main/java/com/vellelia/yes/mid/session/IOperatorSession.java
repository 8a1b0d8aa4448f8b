/*
 * Operator-level lock contract: check a session, record a login result and clear an operator's
 * lock.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;

public interface IOperatorSession {

	void check(ISessionInfo sessionInfo) throws SessionException;

	void log(long operatorID, int action);

	boolean unlock(long operatorID);
}
