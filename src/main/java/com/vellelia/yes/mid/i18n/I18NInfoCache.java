/*
 * Stores the i18n version number and last-modified timestamp as two entries in one named cache
 * from CacheFactory. Every getter and setter looks that cache up again, and the getters convert
 * the stored object back with TypeConvertor.
 */
package com.vellelia.yes.mid.i18n;

import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.i18n.I18NInfoCacheInterface;

public class I18NInfoCache implements I18NInfoCacheInterface {
    /**
     * The cache name is the same as the table name that I18NInfoListener queries.
     */
    private final String cacheKey = "YES_Core_I18N";
    private final String versionKey = "Version";
    private final String lastModifiedKey = "LastModified";

    public void setVersion(int version) {
        CacheFactory.getInstance().createCache(cacheKey).put(versionKey, version);
    }

    public int getVersion() {
        return TypeConvertor.toInteger(CacheFactory.getInstance().createCache(cacheKey).get(versionKey));
    }

    public void setLastModified(long lastModified) {
        CacheFactory.getInstance().createCache(cacheKey).put(lastModifiedKey, lastModified);
    }

    public long getLastModified() {
        return TypeConvertor.toLong(CacheFactory.getInstance().createCache(cacheKey).get(lastModifiedKey));
    }
}
