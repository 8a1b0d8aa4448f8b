package com.vellelia.yes.mid.redis;

/**
 * Settings of a Jedis pool read from the Redis properties (Host, Port, PassWord, TimeOut,
 * MaxActive, MaxIdle, MaxWait); the defaults apply to the keys that are absent.
 */
class PoolSettings {
	String host = "127.0.0.1";
	int port = 6379;
	String password = null;
	int timeout = 2000;
	int maxTotal = 8;
	int maxIdle = 8;
	/**
	 * -1 lets a borrow from the pool wait without a time limit.
	 */
	long maxWaitMillis = -1L;
}
