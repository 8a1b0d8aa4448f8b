/*
 * Static settings read by ERPBizLockFactory when it first builds its lock: the legacy-mode flag,
 * the engine client and the lock expiry. Setters must run before the factory's first getERPLock,
 * since the lock it creates is cached. Expiry defaults to 24*60*60*1000 = 86,400,000 ms, one day.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.distro.tech.bizlock.api.IBizLock;

/**
 * description: erp服务器业务锁配置
 */
public class ERPBizLockFactoryConfig {

    // 旧版业务锁服务模式
    public static final String BIZLOCK_SERVER_MODE_LEGACY = "legacy";

    // 默认情况下锁的过期时长
    private static long lockExpireTime = 24 * 60 * 60 * 1000;
    private static IBizLock bizLockClient;
    private static boolean isLegacyServerMode;

    public static void setBizLockClient(IBizLock bizLockClient) {
        ERPBizLockFactoryConfig.bizLockClient = bizLockClient;
    }

    public static IBizLock getBizLockClient() {
        return bizLockClient;
    }

    public static void setLockExpireTime(long lockExpireTime) {
        ERPBizLockFactoryConfig.lockExpireTime = lockExpireTime;
    }

    public static long getLockExpireTime() {
        return lockExpireTime;
    }

    public static void setLegacyServerMode(boolean legacyServerMode) {
        isLegacyServerMode = legacyServerMode;
    }

    public static boolean isLegacyServerMode() {
        return isLegacyServerMode;
    }

}
