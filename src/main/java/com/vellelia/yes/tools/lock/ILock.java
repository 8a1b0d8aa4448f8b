package com.vellelia.yes.tools.lock;

/**
 * 全局锁（跨服务器的命名锁），实现类在系统设置中指定。
 */
public interface ILock {

	/**
	 * 加锁
	 * @param key 锁名
	 * @param waitTime 等不到锁时最多等待的毫秒数，0为不等待
	 * @param leaseTime 锁最长持有的毫秒数，过期自动释放
	 * @return 是否得到锁
	 */
	public boolean lock(String key, long waitTime, long leaseTime) throws Throwable;

	/**
	 * 锁是否仍被持有
	 */
	public boolean isLock(String key) throws Throwable;

	/**
	 * 释放锁
	 */
	public void unlock(String key) throws Throwable;
}
