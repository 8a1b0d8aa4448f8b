/*
 * Fallback factory that builds a new operator or role cache on every call, with no reuse.
 */
package com.vellelia.yes.mid.rights.cache;

public class MidRightsCacheFactory implements IRightsCacheFactory {

	@Override
	public IRightsCache createOperatorRightsCache() {
		return new MidOperatorRightsCache();
	}

	@Override
	public IRightsCache createRoleRightsCache() {
		return new MidRoleRightsCache();
	}

}
