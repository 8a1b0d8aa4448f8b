/*
 * Holds the process-wide ILock in a static field; setInstance replaces it and getInstance reads
 * it.
 */
package com.vellelia.yes.tools.lock;

/**
 * 进程级的全局锁，系统启动时按设置的实现类注册；未设置时getInstance返回null。
 */
public class LockFactory {

	private static ILock INSTANCE = null;

	private LockFactory() {
	}

	public static ILock getInstance() {
		return INSTANCE;
	}

	public static void setInstance(ILock lock) {
		INSTANCE = lock;
	}
}
