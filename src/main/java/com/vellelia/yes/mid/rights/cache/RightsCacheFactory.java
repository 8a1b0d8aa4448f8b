/*
 * Process-wide entry point that hands cache creation to a pluggable factory, falling back to
 * MidRightsCacheFactory when none has been set. Calling setFactory changes the implementation that
 * later create calls use, while caches already returned stay as they are.
 */
package com.vellelia.yes.mid.rights.cache;

public class RightsCacheFactory implements IRightsCacheFactory {
	private static RightsCacheFactory INSTANCE = null;
	private IRightsCacheFactory factory = null;

	public static RightsCacheFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RightsCacheFactory();
		}
		return INSTANCE;
	}

	public void setFactory(IRightsCacheFactory factory) {
		this.factory = factory;
	}

	private IRightsCacheFactory getFactory() {
		if (this.factory == null) {
			this.factory = new MidRightsCacheFactory();
		}
		return this.factory;
	}

	@Override
	public IRightsCache createOperatorRightsCache() {
		IRightsCache rightsCache = null;
		IRightsCacheFactory factory1 = this.getFactory();
		// getFactory replaces a null delegate with the fallback factory, so this branch always
		// runs.
		if (factory1 != null) {
			rightsCache = factory1.createOperatorRightsCache();
		}
		return rightsCache;
	}

	@Override
	public IRightsCache createRoleRightsCache() {
		IRightsCache rightsCache = null;
		IRightsCacheFactory factory1 = this.getFactory();
		if (factory1 != null) {
			rightsCache = factory1.createRoleRightsCache();
		}
		return rightsCache;
	}
}
