/*
 * Keeps the process-wide dictionary service proxy factory in a static field; getInstance returns
 * whatever setInstance last stored.
 */
package com.vellelia.yes.tools.dic.proxy;

/**
 * 进程级的工厂持有者，系统启动时按运行环境（服务端、客户端）设置；设置之前getInstance返回null。
 */
public class DictServiceProxyFactory {

	private static IDictServiceProxyFactory INSTANCE = null;

	private DictServiceProxyFactory() {
	}

	public static IDictServiceProxyFactory getInstance() {
		return INSTANCE;
	}

	public static void setInstance(IDictServiceProxyFactory factory) {
		INSTANCE = factory;
	}
}
