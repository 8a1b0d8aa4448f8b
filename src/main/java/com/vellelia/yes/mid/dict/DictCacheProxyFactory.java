/*
 * Holds the single injected IDictCacheProxyFactory; getInstance returns null until setInstance has
 * been called.
 */
package com.vellelia.yes.mid.dict;

public class DictCacheProxyFactory {
	private static IDictCacheProxyFactory INSTANCE = null;

	/**
	 * 请注意，这里是注入的自定义内容，接口的实现完全是自定义。
	 */
	public static void setInstance(IDictCacheProxyFactory pFactory) {
		INSTANCE = pFactory;
	}

	public static IDictCacheProxyFactory getInstance() {
		return INSTANCE;
	}
}
