/*
 * Service "UnlockOperator" unlocks an operator's account lockout for one mode through the lockout
 * map from AccountLockoutInfoProvider. Only a session whose user ID equals 21 may call it; others
 * get NO_PERMISSION. An unlock log is written only when the map reports that something was
 * unlocked, and TRUE is returned either way.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yes.mid.session.AccountLockoutInfoProvider;
import com.vellelia.yes.mid.session.SysSessionLog;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class UnlockOperatorCmd extends DefaultServiceCmd {

	/**
	 * Operator to unlock, from the "operatorID" argument or setOperatorID.
	 */
	private long operatorID = 0;
	/**
	 * Lockout mode passed on to the lockout map and the log. It is -1 until set.
	 */
	private int mode = -1;

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		operatorID = TypeConvertor.toLong(args.get("operatorID"));
		mode = TypeConvertor.toInteger(args.get("mode"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		long currentUserId = context.getEnv().getUserID();
		long manager = 21;
		// The comparison is against this one fixed user ID, not a role or admin check.
		if (currentUserId != manager) {
			throw new ServiceSecurityException(ServiceSecurityException.NO_PERMISSION, ServiceSecurityException.formatMessage(context.getEnv(), ServiceSecurityException.NO_PERMISSION));
		}

		// unlock returns whether a lock was actually removed for this operator and mode.
		boolean isUnlocked = AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap().unlock(context, operatorID, mode);
		// No log entry when nothing was unlocked, yet the service still returns TRUE.
		if (isUnlocked) {
			SysSessionLog accountLog = new SysSessionLog();
			accountLog.logUnlock(context, operatorID, mode);
		}

		return Boolean.TRUE;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UnlockOperatorCmd();
	}

	@Override
	public String getCmd() {
		return "UnlockOperator";
	}

}
