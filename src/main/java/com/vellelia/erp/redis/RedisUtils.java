/*
 * Holds a process-wide Redis cluster flag set by callers, and reports whether the configured cache
 * name is "redis", ignoring case.
 */
package com.vellelia.erp.redis;

import com.vellelia.yes.mid.base.SvrInfo;

/**
 * 
 * 缓存相关工具类
 * 
 */
public class RedisUtils {
	private static boolean isRedisCluster = false;

	public static void setRedisCluster(boolean isRedisCluster) {
		RedisUtils.isRedisCluster = isRedisCluster;
	}

	public static boolean isRedisCluster() {
		return isRedisCluster;
	}

	public static boolean isUseRedis() {
		return "redis".equalsIgnoreCase(SvrInfo.getCacheName());
	}
	

}
