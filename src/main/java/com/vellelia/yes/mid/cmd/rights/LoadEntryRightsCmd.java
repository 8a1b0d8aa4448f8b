/*
 * Service "LoadEntryRights" returns the entry rights of a rights provider that
 * RightsProviderFactory creates fresh for the calling context on each call.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

public class LoadEntryRightsCmd  extends DefaultServiceCmd {
	public LoadEntryRightsCmd() {

	}

	/**
	 * Reads no arguments; the provider takes everything from the context.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return RightsProviderFactory.getInstance().newRightsProvider(context).getEntryRights();
	}

	@Override
	public String getCmd() {
		return "LoadEntryRights";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadEntryRightsCmd();
	}

}
