/*
 * Builds a rights provider for the caller's environment and returns its entry rights; the command
 * reads no arguments.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LoadEntryRightsCmd extends DefaultServiceCmd {
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// no arguments are used
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		// A new provider is made per call from the context's environment, so the rights reflect
		// the current user.
		MidRightsProvider bizRightsCreator = new MidRightsProvider(context.getVE());
		return bizRightsCreator.getEntryRights();
	}

	public String getCmd() {
		return "LoadEntryRights";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadEntryRightsCmd();
	}
}
