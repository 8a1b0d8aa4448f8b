/*
 * Holds one process-wide IDictTreeServiceProxyFactory installed by setInstance; getInstance
 * returns null until then.
 */
package com.vellelia.yes.mid.dict;

public class DictTreeServiceProxyFactory {
	private static IDictTreeServiceProxyFactory INSTANCE = null;

	public static void setInstance(IDictTreeServiceProxyFactory instance) {
		DictTreeServiceProxyFactory.INSTANCE = instance;
	}

	public static IDictTreeServiceProxyFactory getInstance() {
		return INSTANCE;
	}
}
