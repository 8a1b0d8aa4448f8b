/*
 * Builds Redis Connections from redis.properties and chooses between a JedisCluster and a
 * single-server JedisPool. The constructor loads the file once. When its Cluster key is true, the
 * settings are replaced by redis-cluster.properties. A lowercase cluster flag is then added, and
 * getConnection reads it to pick the connection type. Clusters and pools are kept in static maps
 * keyed by the hash code of the Properties, so factories with equal settings reuse one client.
 * Cluster and pool modes read differently spelled keys, such as timeout versus TimeOut and
 * passWord versus PassWord.
 */
package com.vellelia.yes.mid.redis;

import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.nosql.Connection;
import com.vellelia.yigo.mid.nosql.IConnectionFactory;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisConnectionFactory implements IConnectionFactory {
	
	private Properties properties = null;

	/**
	 * Shared across all factory instances; the key is Properties.hashCode(), so equal contents map
	 * to the same entry.
	 */
	private static ConcurrentHashMap<Integer, JedisCluster> clusterPools = new ConcurrentHashMap<Integer, JedisCluster>();
	private static ConcurrentHashMap<Integer, JedisPool> pools = new ConcurrentHashMap<Integer, JedisPool>();
	
	public RedisConnectionFactory() {
		try {
			// Load errors are only printed; properties may then stay null, and getConnection()
			// returns null.
			this.init();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	private void init() throws Throwable {
		FileInputStream istream = PropertyUtil.readProperties("redis.properties");
		FileInputStream clusterstream = null;
		if (istream != null) {
			try {
				this.properties = new Properties();
				this.properties.load(istream);
				// Without a Cluster key no cluster flag is set, and getConnection treats the
				// missing value as false.
				if (properties.containsKey("Cluster")) {
					boolean isCluster = false;
					if (Boolean.parseBoolean(properties.getProperty("Cluster"))) {
						isCluster = true;
			    		clusterstream = PropertyUtil.readProperties("redis-cluster.properties");
						// The cluster file replaces the base file entirely, so settings from
						// redis.properties such as Prefix are not kept in cluster mode.
						this.properties = new Properties();
						this.properties.load(clusterstream);
					}
					// Set after the reload so the flag lands in whichever Properties is kept.
					properties.setProperty("cluster", String.valueOf(isCluster));
				}
			} finally {
				if (istream != null) {
					istream.close();
				}
				if (clusterstream != null) {
					clusterstream.close();
				}
			}
		}
	}

	@Override
	public Connection getConnection(Properties properties) {
		Connection conn = null;
		// A missing cluster entry parses as false and selects the single-server pool.
		boolean isCluster = Boolean.parseBoolean(properties.getProperty("cluster"));
		if (isCluster) {
			conn = new RedisClusterConnection(getCluster(properties), getPrefix(properties));
		} else {
			conn = new RedisSimpleConnection(getPool(properties), getDBIndex(properties), getPrefix(properties));
		}
		return conn;
	}
	
	@Override
	public Connection getConnection() {
		if (this.properties == null) {
			return null;
		}
		return this.getConnection(this.properties);
	}

	private int getDBIndex(Properties properties) {
		int index = 0;
		if (properties.containsKey("DBIndex")) {
			// DBIndex defaults to 0, and a non-integer value throws NumberFormatException.
			index = Integer.parseInt(properties.getProperty("DBIndex"));
		}
		return index;
	}
	
	private String getPrefix(Properties properties) {
		String prefix = null;
		if (properties.containsKey("Prefix")) {
			prefix = properties.getProperty("Prefix");
		}
		return prefix;
	}
	
	/**
	 * 集群模式
	 */
	public JedisCluster getCluster(Properties properties) {
		if (properties == null) {
			throw new MidCoreException(MidCoreException.CACHE_PROPERTIES_UNDEFINED, MidCoreException.formatMessage(null, MidCoreException.CACHE_PROPERTIES_UNDEFINED));
		}

		JedisCluster cluster = null;
		// Computed before the lookup, so any change to the properties yields a different hash and
		// builds a new cluster.
		int schemaHashCode = properties.hashCode();
		cluster = clusterPools.get(schemaHashCode);
		if (cluster == null) {
			// Matches values such as host:7000, that is, text, a colon and a port of one to five
			// digits, with optional trailing whitespace; each key starting with address adds one
			// node.
			String addr = "^.+[:]\\d{1,5}\\s*$";
			Pattern pattern = Pattern.compile(addr);
			Set<HostAndPort> jedisClusterNode = new HashSet<HostAndPort>();
			for (Object object : properties.keySet()) {
				String key = (String) object;
				if (key.startsWith("address")) {
					String value = (String) properties.get(key);
					Matcher matcher = pattern.matcher(value);
					if (!matcher.matches()) {
						throw new IllegalArgumentException("ip 或 port 不合法");
					}
					String[] strs = value.split(":");
					// E.g. address1=host:7000 becomes HostAndPort(host, 7000); duplicate nodes
					// collapse in the HashSet.
					jedisClusterNode.add(new HostAndPort(strs[0], Integer.parseInt(strs[1])));
				}
			}
			// Defaults used when keys are absent: connection timeout 0, socket timeout 3000,
			// maxWaitMillis -1, maxAttempts 10, minIdle 0, and the pool's default maxTotal and maxIdle.
			int connectionTimeout = 0;
			if (properties.containsKey("timeout")) {
				connectionTimeout = Integer.parseInt(properties.getProperty("timeout"));
			}
			int soTimeout = 3000;
			if (properties.containsKey("soTimeout")) {
				soTimeout = Integer.parseInt(properties.getProperty("soTimeout"));
			}
			int maxTotal = GenericObjectPoolConfig.DEFAULT_MAX_TOTAL;
			if (properties.containsKey("maxTotal")) {
				maxTotal = Integer.parseInt(properties.getProperty("maxTotal"));
			}
			int maxIdle = GenericObjectPoolConfig.DEFAULT_MAX_IDLE;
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
			// With false, a borrow from an exhausted pool fails at once instead of waiting up to
			// maxWaitMillis.
			boolean blockWhenExhausted = false;
			if (properties.containsKey("blockWhenExhausted")) {
				blockWhenExhausted = Boolean.parseBoolean(properties.getProperty("blockWhenExhausted"));
			}
			String password = null;
			if (properties.containsKey("passWord")) {
				password = properties.getProperty("passWord");
			}
			int maxAttempts = 10;
			if(properties.containsKey("maxAttempts")) {
				maxAttempts = Integer.parseInt(properties.getProperty("maxAttempts"));
			}

			GenericObjectPoolConfig config = new GenericObjectPoolConfig();
			config.setMaxTotal(maxTotal);
			config.setMaxIdle(maxIdle);
			config.setMinIdle(minIdle);
			config.setMaxWaitMillis(maxWaitMillis);
			config.setBlockWhenExhausted(blockWhenExhausted);
			cluster = new JedisCluster(jedisClusterNode, connectionTimeout, soTimeout, maxAttempts, password, config);
			// Stored only after construction succeeds, so an invalid address or number leaves
			// nothing cached and the next call tries again.
			clusterPools.put(schemaHashCode, cluster);
		}
		return cluster;
	}
	
	/**
	 * 连接池模式
	 */
	public JedisPool getPool(Properties properties) {
		if (properties == null) {
			throw new MidCoreException(MidCoreException.CACHE_PROPERTIES_UNDEFINED, MidCoreException.formatMessage(null, MidCoreException.CACHE_PROPERTIES_UNDEFINED));
		}
		
		JedisPool pool = null;
		int schemaHashCode = properties.hashCode();
		pool = pools.get(schemaHashCode);
		if (pool == null) {
			// initConfig takes host, port, password, timeout and limits from the capitalized keys
			// Host, Port, PassWord, TimeOut, MaxActive, MaxIdle and MaxWait.
			PoolSettings config = this.initConfig(properties);
			JedisPoolConfig poolConfig = new JedisPoolConfig();
			poolConfig.setMaxTotal(config.maxTotal);
			poolConfig.setMaxIdle(config.maxIdle);
			poolConfig.setMaxWaitMillis(config.maxWaitMillis);
			// An absent or empty password selects the constructor without authentication.
			if (config.password != null && !config.password.isEmpty()) {
				pool = new JedisPool(poolConfig, config.host, config.port, config.timeout, config.password);
			} else {
				pool = new JedisPool(poolConfig, config.host, config.port, config.timeout);
			}
			pools.put(schemaHashCode, pool);
		}
		return pool;
	}
	
	/**
	 * Only keys that are present and non-empty override the defaults of PoolSettings; non-numeric values make
	 * parseInt throw a NumberFormatException.
	 */
	private PoolSettings initConfig(Properties properties) {
	    PoolSettings config = new PoolSettings();
		
	    if (properties.containsKey("Host")) {
		    String val = properties.getProperty("Host");
		    if (val != null && !val.isEmpty()) {
		    	config.host = val;
		    }
	    }
	    if (properties.containsKey("Port")) {
		    String val = properties.getProperty("Port");
		    if (val != null && !val.isEmpty()) {
		    	config.port = Integer.parseInt(val);
		    }
	    }
	    if (properties.containsKey("PassWord")) {
		    String val = properties.getProperty("PassWord");
		    if (val != null && !val.isEmpty()) {
		    	config.password = val;
		    }
	    }
	    if (properties.containsKey("TimeOut")) {
		    String val = properties.getProperty("TimeOut");
		    if (val != null && !val.isEmpty()) {
		    	config.timeout = Integer.parseInt(val);
		    }
	    }
	    if (properties.containsKey("MaxActive")) {
		    String val = properties.getProperty("MaxActive");
		    if (val != null && !val.isEmpty()) {
		    	config.maxTotal = Integer.parseInt(val);
		    }
	    }
	    if (properties.containsKey("MaxIdle")) {
		    String val = properties.getProperty("MaxIdle");
		    if (val != null && !val.isEmpty()) {
		    	config.maxIdle = Integer.parseInt(val);
		    }
	    }
	    if (properties.containsKey("MaxWait")) {
		    String val = properties.getProperty("MaxWait");
		    if (val != null && !val.isEmpty()) {
		    	config.maxWaitMillis = Integer.parseInt(val);
		    }
	    }
	    
	    return config;
	}

}
