/*
 * Keeps the cache factory in one static field; setInstance replaces it, and getInstance returns
 * null before any set.
 */
package com.vellelia.yigo.cache;

/**
 * 进程级的缓存工厂，系统初始化时按配置设置（Redis或内存缓存）；设置之前getInstance返回null。
 */
public class CacheFactory {

	private static ICacheFactory INSTANCE = null;

	private CacheFactory() {
	}

	public static ICacheFactory getInstance() {
		return INSTANCE;
	}

	public static void setInstance(ICacheFactory factory) {
		INSTANCE = factory;
	}
}
