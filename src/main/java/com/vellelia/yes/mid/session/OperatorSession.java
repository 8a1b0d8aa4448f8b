/*
 * Keeps a per-instance, in-memory count of wrong passwords for each operator ID and rejects
 * sessions whose count has reached three.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;

import java.util.HashMap;
import java.util.Map;

public class OperatorSession implements IOperatorSession {
	private Map<Long, Integer> wrongPwd = new HashMap<Long, Integer>();

	public void check(ISessionInfo sessionInfo) throws SessionException {
		long operatorID = sessionInfo.getOperatorID();
		Integer countObj = wrongPwd.get(operatorID);
		int count = TypeConvertor.toInteger(countObj).intValue();
		// Three or more recorded wrong passwords make check throw USER_LOCKED.
		if (count >= 3) {
			throw new SessionException(SessionException.USER_LOCKED, SessionException.formatMessage(null, SessionException.USER_LOCKED));
		}
	}

	public void log(long operatorID, int action) {
		switch (action) {
			case 1: {
				Integer countObj = wrongPwd.get(operatorID);
				int count = TypeConvertor.toInteger(countObj).intValue();
		
		
				break;
			}			
			// A successful login (action 0) removes the operator's count.
			case 0:
				wrongPwd.remove(operatorID);
		}
	}
	
	@Override
	public boolean unlock(long operatorID) {
		// Returns true only when the operator had an entry to remove.
		if(wrongPwd.remove(operatorID) == null) {
			return false;
		}else {
			return true;
		}
	}
}
