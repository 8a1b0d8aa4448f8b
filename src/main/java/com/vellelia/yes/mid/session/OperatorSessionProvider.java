/*
 * Eagerly built singleton holding the single OperatorSession, so every caller shares one
 * wrong-password map.
 */
package com.vellelia.yes.mid.session;

public class OperatorSessionProvider {
	private IOperatorSession operatorSession;
	private static OperatorSessionProvider INSTANCE = new OperatorSessionProvider();

	private OperatorSessionProvider() {
		this.operatorSession = new OperatorSession();
	}

	public static OperatorSessionProvider getInstance() {
		return INSTANCE;
	}

	public IOperatorSession getOperatorSession() {
		return this.operatorSession;
	}
}
