/*
 * Implements IRightsProviderFactory by creating a new MidRightsProvider on each call, handing it
 * the VE passed in.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.IRightsProviderFactory;
import com.vellelia.yigo.tools.ve.VE;

public class MidRightsProviderFactory implements IRightsProviderFactory{

	@Override
	public IRightsProvider newRightsProvider(VE ve) {
		return new MidRightsProvider(ve);
	}
}
