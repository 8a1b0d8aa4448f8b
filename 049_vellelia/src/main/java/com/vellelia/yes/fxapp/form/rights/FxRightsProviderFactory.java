/*
 * Gives each VE its own FxRightsProvider, though all providers share the static rights caches.
 */
package com.vellelia.yes.fxapp.form.rights;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.proxy.IRightsProvider;
import com.vellelia.yigo.view.proxy.IRightsProviderFactory;

public class FxRightsProviderFactory implements IRightsProviderFactory {
	
	@Override
	public IRightsProvider newRightsProvider(VE vex) {
		return new FxRightsProvider(vex);
	}

}
