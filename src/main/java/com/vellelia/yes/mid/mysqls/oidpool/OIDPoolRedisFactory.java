/*
 * Builds Redis-backed caches. The constructor reads redis.properties and overrides the connection
 * and pool defaults with any non-empty keys. It then builds a JedisPool and wraps it in one
 * ERPRedisHelper, which every cache from createCache shares. Load errors are logged, not thrown. A
 * failure before initRedisHelper runs leaves redisHelper null, and createCache then hands that
 * null to each cache.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.cache.ICacheFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.InputStream;
import java.util.PropertyResourceBundle;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class OIDPoolRedisFactory implements ICacheFactory {
	private String host = "127.0.0.1";

	private int port = 6379;

	private String password = "";

	// 最大连接数, 默认100
	private int maxActive = 100;

	// 最大空闲数, 默认20
	private int maxIdle = 20;

	// 获取连接时的最大等待毫秒数(如果设置为阻塞时BlockWhenExhausted如果超时抛出异常，小于零：阻塞不确定时间), 默认-1
	private int maxWaitMillis = -1;

	// 获取连接超时时间(毫秒)
	private int timeout = 10000;

	// 在获取连接时，检查是否有效，默认false
	private boolean testOnBorrow = false;

	// 在归还给pool时，检查是否有效, 默认false
	private boolean testOnReturn = false;
	
	// 最大存活时间，单位：秒，默认0，表示永不过期。
    private int expireTime = 0;
    
    /**
     * Handed unchanged to the helper as its key prefix.
     */
    private String prefix = "";
    
    private ERPRedisHelper redisHelper;
    
    /**
     * Same text as the name UnreliableOIDPool passes to createCache.
     */
    public static final String UNRELIABLE_OIDPOOL_CACHE = "UnreliableOIDPoolCaches";

    public OIDPoolRedisFactory(int index) {
    	try {
			// Any error while loading is logged twice, first a fixed message and then its own
			// message, and swallowed, so construction always completes.
			this.loadConfig();
		} catch (Throwable t) {
			LogSvr.getInstance().error("init redis cacheFactory error", t);
			LogSvr.getInstance().error(t.getMessage(), t);
		}
	}
	
	@Override
	public <V> ICache<V> createCache(String name) {
		// Every cache built here shares the single helper and so the single pool; only the name
		// differs.
		return new ERPRedisCache<>(name, this.redisHelper);
	}
	
	private void loadConfig() throws Throwable {
		InputStream is = PropertyUtil.readProperties("redis.properties");
		// A missing properties file is reported as MidCoreException, which the constructor logs.
		if (is == null) {
			throw new MidCoreException(MidCoreException.CACHE_PROPERTIES_UNDEFINED, MidCoreException.formatMessage(null, MidCoreException.CACHE_PROPERTIES_UNDEFINED, new Object[0]));
		}
		PropertyResourceBundle setting = new PropertyResourceBundle(is);
        // Each setting overrides its default only when present and non-empty. Numeric text goes
        // through Integer.parseInt, so text like "abc" throws NumberFormatException and stops
        // loading, leaving redisHelper unset.
        if (setting.containsKey("Host")) {
            String host = setting.getString("Host");
            if (host != null && !host.isEmpty()) {
                this.host = host;
            }
        }
        if (setting.containsKey("Port")) {
            String port = setting.getString("Port");
            if (port != null && !port.isEmpty()) {
                this.port = Integer.parseInt(port);
            }
        }
        if (setting.containsKey("PassWord")) {
            String password = setting.getString("PassWord");
            if (password != null && !password.isEmpty()) {
                this.password = password;
            }
        }
        if (setting.containsKey("TimeOut")) {
            String timeout = setting.getString("TimeOut");
            if (timeout != null && !timeout.isEmpty()) {
                this.timeout = Integer.parseInt(timeout);
            }
        }
        if (setting.containsKey("MaxActive")) {
            String maxActive = setting.getString("MaxActive");
            if (maxActive != null && !maxActive.isEmpty()) {
                this.maxActive = Integer.parseInt(maxActive);
            }
        }
        if (setting.containsKey("MaxIdle")) {
            String maxIdle = setting.getString("MaxIdle");
            if (maxIdle != null && !maxIdle.isEmpty()) {
                this.maxIdle = Integer.parseInt(maxIdle);
            }
        }
        if (setting.containsKey("MaxWait")) {
            String maxWait = setting.getString("MaxWait");
            if (maxWait != null && !maxWait.isEmpty()) {
                this.maxWaitMillis = Integer.parseInt(maxWait);
            }
        }
        if (setting.containsKey("TestOnBorrow")) {
            String testOnBorrow = setting.getString("TestOnBorrow");
            if (testOnBorrow != null && !testOnBorrow.isEmpty()) {
                this.testOnBorrow = TypeConvertor.toBoolean(testOnBorrow);
            }
        }
        if (setting.containsKey("TestOnReturn")) {
            String testOnReturn = setting.getString("TestOnReturn");
            if (testOnReturn != null && !testOnReturn.isEmpty()) {
                this.testOnReturn = TypeConvertor.toBoolean(testOnReturn);
            }
        }
        if (setting.containsKey("Expire_time")) {
            String expireTime = setting.getString("Expire_time");
            if (expireTime != null && !expireTime.isEmpty()) {
                this.expireTime = TypeConvertor.toInteger(expireTime);
            }
        }
        // Unlike the other keys, Prefix is taken as written, even when empty.
        if (setting.containsKey("Prefix")) {
        	this.prefix = setting.getString("Prefix");
        }
        this.initRedisHelper();
        is.close();
	}
	
	private void initRedisHelper() {
		JedisPoolConfig poolConfig = new JedisPoolConfig();
        poolConfig.setMaxTotal(this.maxActive);
        poolConfig.setMaxIdle(this.maxIdle);
        // The default of -1 waits for a free connection with no time limit, as the field comment
        // describes.
        poolConfig.setMaxWaitMillis(this.maxWaitMillis);
        poolConfig.setTestOnBorrow(this.testOnBorrow);
        poolConfig.setTestOnReturn(this.testOnReturn);
        JedisPool jedisPool = null;
        // An empty or null password selects the JedisPool constructor without authentication.
        if (this.password == null || this.password.isEmpty()) {
            jedisPool = new JedisPool(poolConfig, this.host, this.port, this.timeout);
        } else {
            jedisPool = new JedisPool(poolConfig, this.host, this.port, this.timeout, this.password);
        }
        // The helper is bound to database index 0, and expireTime 0 keeps keys without expiry.
        this.redisHelper = new ERPRedisHelper(jedisPool, 0, this.prefix);
        this.redisHelper.setExpireTime(expireTime);
	}
	
}
