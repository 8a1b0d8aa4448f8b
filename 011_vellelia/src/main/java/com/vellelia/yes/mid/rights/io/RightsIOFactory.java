/*
 * Lazily creates a single shared instance that forwards both create calls to an inner
 * IRightsIOFactory. If setFactory is not called before the first create call, the inner factory
 * becomes a MidRightsDBIOFactory. A later setFactory replaces it for all subsequent calls.
 */
package com.vellelia.yes.mid.rights.io;

public class RightsIOFactory implements IRightsIOFactory {
	private IRightsIOFactory factory = null;
	private static RightsIOFactory INSTANCE = null;

	public static RightsIOFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RightsIOFactory();
		}

		return INSTANCE;
	}

	public void setFactory(IRightsIOFactory _factory) {
		this.factory = _factory;
	}

	private IRightsIOFactory getFactory() {
		if (this.factory == null) {
			// Setting the factory to null also leads back to this default on the next call.
			this.factory = new MidRightsDBIOFactory();
		}

		return this.factory;
	}

	public IRightsIO crearteOperatorRightsIO() {
		IRightsIO _rigthsIO = null;
		IRightsIOFactory ioFactory = this.getFactory();
		if (ioFactory != null) {
			_rigthsIO = ioFactory.crearteOperatorRightsIO();
		}

		return _rigthsIO;
	}

	public IRightsIO crearteRoleRightsIO() {
		IRightsIO _roleRightsIO = null;
		IRightsIOFactory ioFactory = this.getFactory();
		if (ioFactory != null) {
			_roleRightsIO = ioFactory.crearteRoleRightsIO();
		}

		return _roleRightsIO;
	}
}
