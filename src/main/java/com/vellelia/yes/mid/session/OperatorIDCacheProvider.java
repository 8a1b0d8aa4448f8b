/*
 * Holds two string caches, one for simple and one for mobile operator sessions, both created once
 * from the session cache factory when the class loads.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.mid.session.SessionCacheFactory;

public class OperatorIDCacheProvider {
    public static final String SIMPLE_OPERATOR_CACHE = "SimpleOperatorCache";
    public static final String MOBILE_OPERATOR_CACHE = "MobileOperatorCache";
    private static ICache<String> simpleCache = null;
    private static ICache<String> mobileCache = null;

    static {
        simpleCache = SessionCacheFactory.getInstance().createCache(SIMPLE_OPERATOR_CACHE);
        mobileCache = SessionCacheFactory.getInstance().createCache(MOBILE_OPERATOR_CACHE);
    }

    /**
     * Session type 1 gives the simple cache and type 2 the mobile cache; any other type returns
     * null.
     */
    public static ICache<String> getCache(int sessionType) {
        ICache<String> cache = null;
        switch (sessionType) {
            case 1:
                cache = simpleCache;
                break;
            case 2:
                cache = mobileCache;
                break;
        }
        return cache;
    }
}
