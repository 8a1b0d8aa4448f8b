package com.vellelia.yes.dev.proxy;

import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yigo.view.proxy.IRightsProvider;
import com.vellelia.yigo.view.proxy.IRightsProviderFactory;
import com.vellelia.yigo.tools.ve.VE;

/**
 * The rights of the designer's run mode: the server's own rights provider, read in this process
 * for the user logged in to the running solution.
 */
public class DevRightsProviderFactory implements IRightsProviderFactory {

	@Override
	public IRightsProvider newRightsProvider(VE ve) {
		return new MidRightsProvider(ve);
	}
}
