/*
 * Holds the injected IDictTreeServiceProxyFactory; INSTANCE is public and stays null until
 * setInstance or a direct assignment fills it.
 */
package com.vellelia.yes.mid.dict;

public class DictTreeServiceProxyFactory {
	public static IDictTreeServiceProxyFactory INSTANCE = null;

	/**
	 * 请注意，这里是注入的自定义内容，接口的实现完全是自定义。
	 */
	public static void setInstance(IDictTreeServiceProxyFactory pFactory) {
		INSTANCE = pFactory;
	}

	public static IDictTreeServiceProxyFactory getInstance() {
		return INSTANCE;
	}

}
