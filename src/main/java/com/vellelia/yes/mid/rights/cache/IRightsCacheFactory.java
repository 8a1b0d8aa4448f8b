/*
 * Creates separate rights caches for operators and for roles behind one interface.
 */
package com.vellelia.yes.mid.rights.cache;

public interface IRightsCacheFactory {

	public IRightsCache createOperatorRightsCache();

	public IRightsCache createRoleRightsCache();
}
