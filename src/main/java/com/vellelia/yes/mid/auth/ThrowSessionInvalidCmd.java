package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;

/**
 * Answers with the "user not logged in" session error, so that a client whose session has gone
 * is sent back to the log-in.
 */
public class ThrowSessionInvalidCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The command always throws and never returns a value.
		throw new SessionException(SessionException.USER_NOT_LOGIN,
				SessionException.formatMessage(context.getEnv(), SessionException.USER_NOT_LOGIN));
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ThrowSessionInvalidCmd();
	}

	@Override
	public String getCmd() {
		return "ThrowSessionInvalid";
	}
}
