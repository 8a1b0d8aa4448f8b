/*
 * Returns a new random UUID string, 36 characters in 8-4-4-4-12 hex groups, as a token. The
 * command reads no arguments, ignores its context and stores nothing, so this code does not record
 * the token anywhere.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.UUID;

public class CreateTokenCmd extends DefaultServiceCmd {

	public CreateTokenCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return UUID.randomUUID().toString();
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new CreateTokenCmd();
	}

	public String getCmd() {
		return "CreateToken";
	}

}
