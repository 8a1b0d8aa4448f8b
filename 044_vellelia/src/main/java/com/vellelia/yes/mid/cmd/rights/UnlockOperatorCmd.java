/*
 * Unlocks an operator account through the shared operator session provider, but only for the user
 * whose ID is 21. Other callers get a security exception. The operator ID comes from the arguments
 * or from setOperatorID.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yes.mid.session.OperatorSessionProvider;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class UnlockOperatorCmd extends DefaultServiceCmd {
	/**
	 * 0 until set; doCmd unlocks whichever ID is held here.
	 */
	private long operatorID = 0L;
	
	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.operatorID = TypeConvertor.toLong(arguments.get("operatorID"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		// The check uses the caller's user ID, not the target ID, so user 21 can unlock any
		// operator.
		if (context.getEnv().getUserID() != 21L)
			throw new ServiceSecurityException(2,
					ServiceSecurityException.formatMessage(context.getEnv(), 2, new Object[0]));
		// The unlock result is returned to the caller unchanged.
		return OperatorSessionProvider.getInstance().getOperatorSession().unlock(this.operatorID);
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new UnlockOperatorCmd();
	}
	
	public String getCmd() {
		return "UnlockOperator";
	}
}
