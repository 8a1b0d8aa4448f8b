/*
 * Builds a Redis-backed cache factory for session data. It reads connection and pool settings from
 * a properties file, opens one Jedis pool wrapped in a shared RedisHelper, and registers a fixed
 * list of cache names. createCache maps a registered name to its position in that list and returns
 * a RedisCache bound to that position and the shared helper. Host and port passed to the
 * constructor win over the file, while password, timeout and pool sizes come from the file when it
 * has them.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yes.tools.cache.ICache;
import com.vellelia.yes.tools.cache.ICacheFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.PropertyResourceBundle;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisSessionCacheFactory implements ICacheFactory {
	private String host = "";
	/**
	 * -1 means no port was given, so init takes it from the Port setting.
	 */
	private int port = -1;
	private String pwd = "";
	private int max_active = 100;
	private int max_idle = 20;
	/**
	 * Passed to setMaxWaitMillis, where a negative value lets a borrower wait without limit.
	 */
	private int max_wait = -1;
	private int timeout = 10000;
	/**
	 * Registered cache names; a name's position in this list is the index handed to RedisCache.
	 */
	private List<String> sessionCaches = new ArrayList<String>();
	private RedisHelper helper;

	public RedisSessionCacheFactory(IMetaFactory metaFactory) {
		this(metaFactory, "", -1);
	}

	/**
	 * Any failure in init, such as a malformed number in the file, is logged and swallowed, so
	 * construction never throws.
	 */
	public RedisSessionCacheFactory(IMetaFactory metaFactory, String host, int port) {
		try {
			this.host = host;
			this.port = port;
			this.init(metaFactory);
		}
		catch (Throwable e) {
			LogSvr.getInstance().error("init redis session cacheFactory error", e);
			e.printStackTrace();
		}
	}

	@Override
	public <K, V> ICache<K, V> createCache(String cacheName) {
		int index;
		if ((index = this.sessionCaches.indexOf(cacheName)) == -1) {
			throw new MidCoreException(35,
					MidCoreException.formatMessage(null, 35, cacheName));
		}
		return new RedisCache<K, V>(cacheName, index, this.helper);
	}

	private void init(IMetaFactory metaFactory) throws Throwable {
		FileInputStream in = null;

		// redis_session.properties takes precedence over redis.properties
		in = PropertyUtil.readProperties("redis_session.properties");
		if (in == null) {
			in = PropertyUtil.readProperties("redis.properties");
		}

		PropertyResourceBundle config = new PropertyResourceBundle(in);
		String value;
		// A null or empty host from the constructor falls back to the file's Host; a non-empty one
		// is kept.
		if ((this.host == null || this.host.isEmpty()) && config.containsKey("Host") && (value = config.getString("Host")) != null && !value.isEmpty()) {
			this.host = value;
		}
		if (this.port == -1 && config.containsKey("Port") && (value = config.getString("Port")) != null && !value.isEmpty()) {
			// Non-numeric text throws NumberFormatException, which ends init before the pool is
			// built.
			this.port = Integer.parseInt(value);
		}
		if (config.containsKey("PassWord") && (value = config.getString("PassWord")) != null && !value.isEmpty()) {
			this.pwd = value;
		}
		if (config.containsKey("TimeOut") && (value = config.getString("TimeOut")) != null && !value.isEmpty()) {
			this.timeout = Integer.parseInt(value);
		}
		if (config.containsKey("MaxActive") && (value = config.getString("MaxActive")) != null && !value.isEmpty()) {
			this.max_active = Integer.parseInt(value);
		}
		if (config.containsKey("MaxIdle") && (value = config.getString("MaxIdle")) != null && !value.isEmpty()) {
			this.max_idle = Integer.parseInt(value);
		}
		if (config.containsKey("MaxWait") && (value = config.getString("MaxWait")) != null && !value.isEmpty()) {
			this.max_wait = Integer.parseInt(value);
		}
		// PropertyResourceBundle has already loaded every key from the stream in its constructor,
		// so closing it here loses nothing.
		in.close();

		// The pool is built only after every setting has been read, since it uses all of them.
		this.initPool();

		// Each name is inserted at the front of the list, so positions end up as sessionCache 0,
		// mobileCache 1, SimpleOperatorCache 2, MobileOperatorCache 3, kickCache 4, tokenCache 5
		// and tempCache 6. Adding a name shifts the position of every earlier name by one.
		this.assignCacheIfAbsent("tempCache");
		this.assignCacheIfAbsent("tokenCache");
		this.assignCacheIfAbsent("kickCache");
		this.assignCacheIfAbsent("MobileOperatorCache");
		this.assignCacheIfAbsent("SimpleOperatorCache");
		this.assignCacheIfAbsent("mobileCache");

		this.assignCacheIfAbsent("sessionCache");
	}

	private void initPool() {
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxTotal(this.max_active);
		config.setMaxIdle(this.max_idle);
		config.setMaxWaitMillis(this.max_wait);
		JedisPool pool;
		// The password goes to the pool here and also to RedisHelper, which sends AUTH on each
		// borrow.
		if (this.pwd != null && !this.pwd.isEmpty()) {
			pool = new JedisPool(config, this.host, this.port, this.timeout, this.pwd);
		} else {
			pool = new JedisPool(config, this.host, this.port, this.timeout);
		}

		this.helper = new RedisHelper(pool, this.pwd);
	}

	private void assignCacheIfAbsent(String cacheName) {
		if (sessionCaches.contains(cacheName) == false) {
			// Inserting at the front is what gives later registrations lower positions; a repeated
			// name throws error 44 instead.
			sessionCaches.add(0, cacheName);
		} else {
			throw new MidCoreException(44,
					MidCoreException.formatMessage(null, 44, cacheName));
		}
	}

	/**
	 * True only when both the host and the port equal the ones this factory connected with.
	 */
	public boolean check(String host, int port) {
		if (this.host.equals(host) && this.port == port) {
			return true;
		}
		return false;
	}
}
