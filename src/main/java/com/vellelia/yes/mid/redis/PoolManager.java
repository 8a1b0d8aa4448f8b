/*
 * Builds Jedis clients from properties and keeps each one in a concurrent map, so later requests
 * with equal settings get back the same object. Cluster clients read lowercase keys: address*,
 * timeout, soTimeout, maxTotal and so on. Single-node pools read capitalized keys (Host, Port,
 * PassWord, TimeOut, MaxActive, MaxIdle, MaxWait) through initConfig into PoolSettings. The String
 * overloads only load the named file and pass it to the Properties overloads.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Process-wide cache of cluster and single-node pools, keyed by the hash code of the properties
 * (plus, for single-node pools, the explicit host and port) used to build them.
 */
public class PoolManager {

	/**
	 * Created eagerly when the class loads, so every caller shares one set of maps.
	 */
	private static PoolManager instance = new PoolManager();

	private ConcurrentHashMap<Integer, JedisCluster> clusterPools = new ConcurrentHashMap<Integer, JedisCluster>();// 集群连接池
	private ConcurrentHashMap<Integer, JedisPool> pools = new ConcurrentHashMap<Integer, JedisPool>();

	public static PoolManager getInstance() {
		return instance;
	}

	/**
	 * A missing file raises CACHE_PROPERTIES_UNDEFINED, and the error message includes the file
	 * name.
	 */
	public JedisCluster getCluster(String propertiesName) throws Throwable {
		FileInputStream fis = null;
		if ((fis = PropertyUtil.readProperties(propertiesName)) == null) {
			throw new MidCoreException(MidCoreException.CACHE_PROPERTIES_UNDEFINED,
					MidCoreException.formatMessage(null, MidCoreException.CACHE_PROPERTIES_UNDEFINED, propertiesName));
		}
		Properties pro = new Properties();
		pro.load(fis);
		try {
			return getCluster(pro);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}

	public JedisCluster getCluster(Properties properties) throws Throwable {
		if (properties == null)
			throw new MidCoreException(MidCoreException.CACHE_PROPERTIES_UNDEFINED,
					MidCoreException.formatMessage(null, MidCoreException.CACHE_PROPERTIES_UNDEFINED));
		// The key depends only on the properties' entries, so two files with identical entries
		// share one cluster client.
		Integer hashCode = properties.hashCode();
		JedisCluster cluster = clusterPools.get(hashCode);
		if (cluster == null) {
			// 验证连接信息
			Pattern pattern = Pattern.compile("^.+[:]\\d{1,5}\\s*$");
			Set<HostAndPort> jedisClusterNode = new HashSet<HostAndPort>();
			String addressStr;
			for (Object key : properties.keySet()) {
				if ((addressStr = (String) key).startsWith("address")) {
					String address = (String) properties.get(addressStr);
					if (!pattern.matcher(address).matches()) {
						throw new IllegalArgumentException("ip 或 port 不合法");
					}
					String[] ipAndPort = address.split(":");
					jedisClusterNode.add(new HostAndPort(ipAndPort[0], Integer.parseInt(ipAndPort[1])));
				}
			}
			// 超时时间
			int timeout = 0;
			// Each setting below keeps its default unless its key is present. A present value that
			// is not a number throws NumberFormatException out of this method.
			if (properties.containsKey("timeout"))
				timeout = Integer.parseInt(properties.getProperty("timeout"));

			// socket超时时间
			int soTimeout = 3000;
			if (properties.containsKey("soTimeout"))
				soTimeout = Integer.parseInt(properties.getProperty("soTimeout"));

			// 最大连接数
			int maxTotal = GenericObjectPoolConfig.DEFAULT_MAX_TOTAL;
			if (properties.containsKey("maxTotal"))
				maxTotal = Integer.parseInt(properties.getProperty("maxTotal"));

			// 最大空闲连接数
			int maxIdle = GenericObjectPoolConfig.DEFAULT_MAX_IDLE;
			if (properties.containsKey("maxIdle"))
				maxIdle = Integer.parseInt(properties.getProperty("maxIdle"));

			// 最小空闲连接数
			int minIdle = 0;
			if (properties.containsKey("minIdle"))
				minIdle = Integer.parseInt(properties.getProperty("minIdle"));

			// 最大等待时间
			int maxWaitMillis = 0;
			if (properties.containsKey("maxWaitMillis"))
				maxWaitMillis = Integer.parseInt(properties.getProperty("maxWaitMillis"));

			// 连接耗尽是否阻塞
			boolean blockWhenExhausted = false;
			if (properties.containsKey("blockWhenExhausted"))
				blockWhenExhausted = Boolean.parseBoolean(properties.getProperty("blockWhenExhausted"));

			// 密码
			String password = null;
			// The lookup is case-sensitive, so this reads "passWord", while single-node pools read
			// "PassWord".
			if (properties.containsKey("passWord"))
				password = properties.getProperty("passWord");

			// 最大重试次数
			int maxAttempts = 10;
			if (properties.containsKey("maxAttempts"))
				maxAttempts = Integer.parseInt(properties.getProperty("maxAttempts"));

			// 池基本配置
			GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
			poolConfig.setMaxTotal(maxTotal);
			poolConfig.setMaxIdle(maxIdle);
			poolConfig.setMinIdle(minIdle);
			poolConfig.setMaxWaitMillis(maxWaitMillis);
			poolConfig.setBlockWhenExhausted(blockWhenExhausted);
			// The client is built with the collected node set and the pool settings above, and
			// stored only after it is built.
			cluster = new JedisCluster(jedisClusterNode, timeout, soTimeout, maxAttempts, password, poolConfig);
			clusterPools.put(hashCode, cluster);
		}
		return cluster;
	}

	/**
	 * The cache key combines the loaded properties with the host and port passed here, so each
	 * distinct host and port gets its own pool.
	 */
	public JedisPool getPool(String propertiesName, String host, int port) throws Throwable {
		FileInputStream fis = null;
		// Unlike getCluster, this message does not include the file name.
		if ((fis = PropertyUtil.readProperties(propertiesName)) == null) {
			throw new MidCoreException(MidCoreException.CACHE_PROPERTIES_UNDEFINED,
					MidCoreException.formatMessage(null, MidCoreException.CACHE_PROPERTIES_UNDEFINED));
		}
		try {
			Properties pro = new Properties();
			pro.load(fis);
			return getPool(pro, host, port);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}

	public JedisPool getPool(Properties properties, String host, int port) throws Throwable {

		if (properties == null)
			throw new MidCoreException(MidCoreException.CACHE_PROPERTIES_UNDEFINED,
					MidCoreException.formatMessage(null, MidCoreException.CACHE_PROPERTIES_UNDEFINED));

		// The key uses the raw host and port arguments, not the resolved ones. A call with ("",
		// -1) and Host=h, Port=p in the file therefore gets a different pool from a call with
		// ("h", p), even though both reach the same server.
		Integer hashCode = Objects.hash(properties, host, port);
		JedisPool pool = pools.get(hashCode);
		if (pool == null) {
			// Only maxTotal, maxIdle and maxWaitMillis reach the pool config. The rest of
			// PoolSettings goes to the JedisPool constructor.
			PoolSettings settings = this.initConfig(properties, host, port);
			JedisPoolConfig conf = new JedisPoolConfig();
			conf.setMaxTotal(settings.maxTotal);
			conf.setMaxIdle(settings.maxIdle);
			conf.setMaxWaitMillis(settings.maxWaitMillis);

			// A null or empty password uses the constructor without a password, so no AUTH is
			// attempted.
			if (settings.password != null && !settings.password.isEmpty()) {
				pool = new JedisPool(conf, settings.host, settings.port, settings.timeout, settings.password);
			} else {
				pool = new JedisPool(conf, settings.host, settings.port, settings.timeout);
			}
			pools.put(hashCode, pool);
		}

		return pool;
	}

	private PoolSettings initConfig(Properties properties, String host, int port) throws Throwable {
		PoolSettings settings = new PoolSettings();
		String str = "";
		if (host == null || host.isEmpty()) {
			if (properties.containsKey("Host")) {
				str = properties.getProperty("Host");
				if (str != null && !str.isEmpty())
					settings.host = str;
			}
		} else {
			settings.host = host;
		}

		if (port == -1) {
			if (properties.containsKey("Port")) {
				str = properties.getProperty("Port");
				if (str != null && !str.isEmpty())
					settings.port = Integer.parseInt(str);
			}
		} else {
			settings.port = port;
		}

		if (properties.containsKey("PassWord")) {
			str = properties.getProperty("PassWord");
			if (str != null && !str.isEmpty())
				settings.password = str;
		}
		if (properties.containsKey("TimeOut")) {
			str = properties.getProperty("TimeOut");
			if (str != null && !str.isEmpty())
				settings.timeout = Integer.parseInt(str);
		}

		if (properties.containsKey("MaxActive")) {
			str = properties.getProperty("MaxActive");
			if (str != null && !str.isEmpty())
				settings.maxTotal = Integer.parseInt(str);
		}

		if (properties.containsKey("MaxIdle")) {
			str = properties.getProperty("MaxIdle");
			if (str != null && !str.isEmpty())
				settings.maxIdle = Integer.parseInt(str);
		}

		if (properties.containsKey("MaxWait")) {
			str = properties.getProperty("MaxWait");
			if (str != null && !str.isEmpty())
				settings.maxWaitMillis = Integer.parseInt(str);
		}
		return settings;
	}
}
