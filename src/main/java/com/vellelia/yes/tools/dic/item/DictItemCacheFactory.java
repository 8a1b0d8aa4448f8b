/*
 * Holds the process-wide item cache factory in a static field; getInstance returns whatever
 * setInstance last stored, and null before that.
 */
package com.vellelia.yes.tools.dic.item;

/**
 * 进程级的字典项缓存工厂，系统启动时设置；设置之前getInstance返回null。
 */
public class DictItemCacheFactory {

	private static IDictItemCacheFactory INSTANCE = null;

	private DictItemCacheFactory() {
	}

	public static IDictItemCacheFactory getInstance() {
		return INSTANCE;
	}

	public static void setInstance(IDictItemCacheFactory factory) {
		INSTANCE = factory;
	}
}
