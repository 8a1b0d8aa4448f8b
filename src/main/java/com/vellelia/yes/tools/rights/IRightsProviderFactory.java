/*
 * Builds an IRightsProvider for a given VE.
 */
package com.vellelia.yes.tools.rights;

import com.vellelia.yigo.tools.ve.VE;

public interface IRightsProviderFactory {

	public IRightsProvider newRightsProvider(VE VE);
}
