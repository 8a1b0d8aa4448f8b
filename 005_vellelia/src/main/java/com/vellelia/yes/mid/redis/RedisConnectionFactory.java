/*
 * Builds Redis connections from property files, choosing either a cluster client or a single-node
 * pool. The no-argument constructor loads redis.properties and, when its Cluster flag is true,
 * replaces the whole set with redis-cluster.properties. getConnection then reads the lowercase
 * "cluster" flag to pick RedisClusterConnection or RedisSimpleConnection. Cluster clients and
 * pools are cached in static maps keyed by the properties' hash code, so every factory instance
 * and every connection built from equal properties share one client or pool.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.nosql.Connection;
import com.vellelia.yigo.mid.nosql.IConnectionFactory;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisConnectionFactory implements IConnectionFactory {

	private Properties properties = null;

	/**
	 * Static, so the cache spans all factory instances; nothing in this class removes entries.
	 */
	private static  ConcurrentHashMap<Integer, redis.clients.jedis.JedisCluster> clusterPools = new ConcurrentHashMap<Integer, redis.clients.jedis.JedisCluster>();

	private static  ConcurrentHashMap<Integer, JedisPool> pools = new ConcurrentHashMap<Integer, JedisPool>();

	/**
	 * Load errors are printed and swallowed, leaving properties null or partly loaded;
	 * getConnection() returns null only in the null case.
	 */
	public RedisConnectionFactory() {
		try {
			init();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void init() throws Throwable {
		InputStream stream = null, stream1 = null;
		try {
			stream = PropertyUtil.readProperties("redis.properties");
			// Without redis.properties the factory stays unconfigured and properties remains null.
			if (stream == null) {
				return;
			}
			properties = new Properties();
			properties.load(stream);
			if (properties.containsKey("Cluster")) {
				boolean b = Boolean.parseBoolean(properties.getProperty("Cluster"));
				if (b) {
					// The cluster file replaces rather than merges with the first set, so keys
					// such as Prefix are read from it alone.
					stream1 = PropertyUtil.readProperties("redis-cluster.properties");
					properties = new Properties();
					properties.load(stream1);
				}
				// Copies the flag under the lowercase key getConnection reads; if Cluster is
				// absent the key is never set, parseBoolean(null) yields false, and the
				// single-node pool is used.
				properties.setProperty("cluster", String.valueOf(b));
			}
		} finally {
			if (stream != null) {
				stream.close();
			}
			if (stream1 != null) {
				stream1.close();
			}
		}
	}

	@Override
	public Connection getConnection(Properties properties) {
		Connection conn = null;
		// The passed properties decide the mode, so a caller may supply its own set instead of the
		// loaded one.
		if (Boolean.parseBoolean(properties.getProperty("cluster"))) {
			conn = new RedisClusterConnection(this.getCluster(properties), getPrefix(properties));
		} else {
			conn = new RedisSimpleConnection(this.getPool(properties), getDBIndex(properties), getPrefix(properties));
		}
		return conn;
	}

	@Override
	public Connection getConnection() {
		if(this.properties == null) {
			return null;
		}
		return this.getConnection(this.properties);
	}

	/**
	 * Defaults to database 0; a non-numeric DBIndex throws NumberFormatException.
	 */
	private int getDBIndex(Properties properties) {
		int dBIndex = 0;
		if (properties.containsKey("DBIndex")) {
			dBIndex = Integer.parseInt(properties.getProperty("DBIndex"));
		}
		return dBIndex;
	}

	/**
	 * Returns null when Prefix is absent, which both connection types treat as no prefix.
	 */
	private String getPrefix(Properties properties) {
		String prefix = null;
		if (properties.containsKey("Prefix")) {
			prefix = properties.getProperty("Prefix");
		}
		return prefix;
	}

	public redis.clients.jedis.JedisCluster getCluster(Properties properties) {
		if (properties == null) {
			throw new MidCoreException(36, MidCoreException.formatMessage(null, 36));
		}
		// Properties has a content-based hashCode, so equal key/value sets find the same cached
		// cluster.
		int code = properties.hashCode();
		redis.clients.jedis.JedisCluster cluster = clusterPools.get(code);
		if (cluster != null) {
			return cluster;
		}

		Pattern p = Pattern.compile("^.+[:]\\d{1,5}\\s*$");
		Set<HostAndPort> jedisClusterNode = new HashSet<>();
		for (Object key : properties.keySet()) {
			String k = (String) key;
			// Every key beginning with "address", such as address1 and address2, adds one node;
			// the order of keys does not matter since nodes go into a set.
			if (k.startsWith("address")) {
				String v = (String) properties.get(k);
				if (!p.matcher(v).matches()) {
					throw new IllegalArgumentException("ip 或 port 不合法");
				}
				String[] arr = v.split(":");
				jedisClusterNode.add(new HostAndPort(arr[0], Integer.parseInt(arr[1])));
			}
		}

		// Defaults: timeout 0, soTimeout 3000 ms, maxTotal the pool default, idle sizes 0,
		// maxWaitMillis -1, non-blocking when exhausted, and 10 attempts.
		int timeout = 0;
		if (properties.containsKey("timeout")) {
			timeout = Integer.parseInt(properties.getProperty("timeout"));
		}

		int soTimeout = 3000;
		if (properties.containsKey("soTimeout")) {
			soTimeout = Integer.parseInt(properties.getProperty("soTimeout"));
		}

		int maxTotal = GenericObjectPoolConfig.DEFAULT_MAX_TOTAL;
		if (properties.containsKey("maxTotal")) {
			maxTotal = Integer.parseInt(properties.getProperty("maxTotal"));
		}

		int maxIdle = 0;
		if (properties.containsKey("maxIdle")) {
			maxIdle = Integer.parseInt(properties.getProperty("maxIdle"));
		}

		int minIdle = 0;
		if (properties.containsKey("minIdle")) {
			minIdle = Integer.parseInt(properties.getProperty("minIdle"));
		}

		long maxWaitMillis = -1L;
		if (properties.containsKey("maxWaitMillis")) {
			maxWaitMillis = Long.parseLong(properties.getProperty("maxWaitMillis"));
		}

		boolean blockWhenExhausted = false;
		if (properties.containsKey("blockWhenExhausted")) {
			blockWhenExhausted = Boolean.parseBoolean(properties.getProperty("blockWhenExhausted"));
		}

		String password = null;
		// The cluster set uses the key passWord, while the single-node set is read with PassWord
		// in initConfig.
		if (properties.containsKey("passWord")) {
			password = properties.getProperty("passWord");
		}

		int maxAttempts = 10;
		if (properties.containsKey("maxAttempts")) {
			maxAttempts = Integer.parseInt(properties.getProperty("maxAttempts"));
		}

		GenericObjectPoolConfig config = new GenericObjectPoolConfig();
		config.setMaxTotal(maxTotal);
		config.setMaxIdle(maxIdle);
		config.setMinIdle(minIdle);
		config.setMaxWaitMillis(maxWaitMillis);
		config.setBlockWhenExhausted(blockWhenExhausted);

		cluster = new redis.clients.jedis.JedisCluster(jedisClusterNode, timeout, soTimeout, maxAttempts, password,
				config);

		// Cached under the hash computed before building, so a later call with equal properties
		// returns this same client.
		clusterPools.put(code, cluster);
		return cluster;
	}

	/**
	 * Caches pools the same way getCluster caches clients, but builds them from the capitalized
	 * single-node keys read by initConfig.
	 */
	public JedisPool getPool(Properties properties) {
		if (properties == null) {
			throw new MidCoreException(36, MidCoreException.formatMessage(null, 36));
		}
		int code = properties.hashCode();
		JedisPool pool = pools.get(code);
		if (pool != null) {
			return pool;
		}
		a redisConfig = this.initConfig(properties);

		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxTotal(redisConfig.a);
		config.setMaxIdle(redisConfig.b);
		config.setMaxWaitMillis(redisConfig.c);

		// A null or empty password selects the constructor without a password.
		if (redisConfig.password == null || redisConfig.password.isEmpty()) {
			pool = new JedisPool(config, redisConfig.host, redisConfig.port, redisConfig.timeout);
		} else {
			pool = new JedisPool(config, redisConfig.host, redisConfig.port, redisConfig.timeout, redisConfig.password);
		}
		pools.put(code, pool);
		return pool;
	}

	/**
	 * Copies each of Host, Port, PassWord, TimeOut, MaxActive, MaxIdle and MaxWait only when
	 * present and non-empty; otherwise the field keeps the value the new object started with.
	 * Numeric values that fail to parse throw NumberFormatException.
	 */
	private a initConfig(Properties properties) {
		a redisConfig = new a();
		String value = null;
		if (properties.containsKey("Host")) {
			value = properties.getProperty("Host");
			if (value != null && !value.isEmpty()) {
				redisConfig.host = value;
			}
		}
		if (properties.containsKey("Port")) {
			value = properties.getProperty("Port");
			if (value != null && !value.isEmpty()) {
				redisConfig.port = Integer.parseInt(value);
			}
		}
		if (properties.containsKey("PassWord")) {
			value = properties.getProperty("PassWord");
			if (value != null && !value.isEmpty()) {
				redisConfig.password = value;
			}
		}
		if (properties.containsKey("TimeOut")) {
			value = properties.getProperty("TimeOut");
			if (value != null && !value.isEmpty()) {
				redisConfig.timeout = Integer.parseInt(value);
			}
		}
		if (properties.containsKey("MaxActive")) {
			value = properties.getProperty("MaxActive");
			if (value != null && !value.isEmpty()) {
				redisConfig.a = Integer.parseInt(value);
			}
		}
		if (properties.containsKey("MaxIdle")) {
			value = properties.getProperty("MaxIdle");
			if (value != null && !value.isEmpty()) {
				redisConfig.b = Integer.parseInt(value);
			}
		}
		if (properties.containsKey("MaxWait")) {
			value = properties.getProperty("MaxWait");
			if (value != null && !value.isEmpty()) {
				redisConfig.c = Integer.parseInt(value);
			}
		}

		return redisConfig;
	}
}
