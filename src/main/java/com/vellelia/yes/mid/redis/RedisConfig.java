/*
 * Redis server and connection-pool settings held as mutable public fields, each with a default
 * that callers may overwrite before use.
 */
package com.vellelia.yes.mid.redis;

final class RedisConfig {
	public String host = "127.0.0.1"; 			//redis服务器的主机
	public int port = 6379; 					//redis服务器的端口号
	public int maxTotal = 100;					//redis连接池的最大连接数
	public int maxIdle = 20;					//redis连接池的最大空闲连接数
	public int maxWaitMillis = -1;				//redis连接池的最大等待时间，单位为毫秒
	public int timeout = 10000; 				//redis默认的超时时间
	public String password = null;				//redis连接密码	
}
