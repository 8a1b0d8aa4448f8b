package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes the rights providers of the client in use (set once by the client, see RightsProviderFactory).
 */
public interface IRightsProviderFactory {
	/**
	 * Reached through RightsProviderFactory.getInstance(), which gives null until the client sets
	 * it.
	 */
	public IRightsProvider newRightsProvider(VE vex);
}
