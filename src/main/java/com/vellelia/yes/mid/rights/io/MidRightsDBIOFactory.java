/*
 * Supplies IRightsIOFactory with RoleRightsDBIO and OperatorRightsDBIO implementations.
 */
package com.vellelia.yes.mid.rights.io;

public class MidRightsDBIOFactory implements IRightsIOFactory {
	@Override
	public IRightsIO crearteRoleRightsIO() {
		// Each call constructs a new instance, and none is cached.
		return new RoleRightsDBIO();
	}

	@Override
	public IRightsIO crearteOperatorRightsIO() {
		return new OperatorRightsDBIO();
	}
}
