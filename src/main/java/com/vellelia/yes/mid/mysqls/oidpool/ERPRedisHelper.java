/*
 * Adds a write to a Redis connection that serializes a value, stores it under a key in a chosen
 * database, and optionally sets an expiry.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import com.vellelia.yes.common.util.SerializeUtil;
import com.vellelia.yes.mid.redis.RedisSimpleConnection;

import java.util.Date;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class ERPRedisHelper extends RedisSimpleConnection {
    // 最大存活时间，单位：秒，默认0，表示永不过期。
    private int expireTime = 0;

    public ERPRedisHelper(JedisPool pool, int dbIndex, String prefix) {
        super(pool, dbIndex, prefix);
    }

    /**
     * String, Number and Date keys are stored as their String.valueOf text, while any other key is
     * serialized to bytes. So keys 5 and "5" address the same entry.
     */
    public void setObject(int dbIndex, Object key, Object object) {
        if (key instanceof String) {
            this.setStringKey(dbIndex, (String) key, object);
        } else if (key instanceof Number) {
            this.setStringKey(dbIndex, String.valueOf(key), object);
        } else if (key instanceof Date) {
            this.setStringKey(dbIndex, String.valueOf(key), object);
        } else {
            Jedis jedis = this.getJedis();
            // select comes before set so that the write lands in dbIndex.
            jedis.select(dbIndex);
            jedis.set(SerializeUtil.serialize(key), SerializeUtil.serialize(object));
            // Expiry is applied only when positive. The default of 0 leaves the entry without a
            // time limit.
            if (this.expireTime > 0) {
                jedis.expire(SerializeUtil.serialize(key), this.expireTime);
            }
            jedis.close();
        }
    }
    
    private void setStringKey(int dbIndex, String key, Object object) {
        Jedis jedis = this.getJedis();
        jedis.select(dbIndex);
        // The key is stored as the string's bytes and the value is serialized; the expire call
        // below uses the same string key.
        jedis.set(key.getBytes(), SerializeUtil.serialize(object));
        if (this.expireTime > 0) {
            jedis.expire(key, this.expireTime);
        }
        jedis.close();
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

}
