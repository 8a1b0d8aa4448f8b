package com.vellelia.yes.bpm.extend.serviceproxy;

/**
 * The global holder of the extended BPM service proxy factory, set at start-up before any extended
 * BPM function runs.
 */
public class BPMExtendServiceProxyFactory {
	/**
	 * Null until setInstance is called, and getInstance returns null until then.
	 */
	private static IBPMExtendServiceProxyFactory INSTANCE = null;

	public static void setInstance(IBPMExtendServiceProxyFactory instance) {
		INSTANCE = instance;
	}

	public static IBPMExtendServiceProxyFactory getInstance() {
		return INSTANCE;
	}
}
