/*
 * Named Redis cache that hands its name and connection straight to RedisCache, adding nothing.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import com.vellelia.yes.mid.redis.RedisCache;
import com.vellelia.yigo.mid.nosql.Connection;

public class ERPRedisCache<V> extends RedisCache<V> {

    public ERPRedisCache(String name, Connection conn) {
        super(name, conn);
    }
}
