/*
 * Declares two creators of IRightsIO, letting callers obtain an implementation without naming its
 * class.
 */
package com.vellelia.yes.mid.rights.io;

public interface IRightsIOFactory {
	public IRightsIO crearteRoleRightsIO();

	public IRightsIO crearteOperatorRightsIO();
}
