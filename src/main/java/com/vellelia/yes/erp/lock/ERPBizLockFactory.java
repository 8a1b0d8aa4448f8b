/*
 * Hands out one process-wide IERPBizLock, created on the first getERPLock call from
 * ERPBizLockFactoryConfig: LegacyERPLock when legacy mode is set, otherwise ERPBizLock over the
 * configured client and expiry. Because the result is cached, configuration must be in place
 * before that first call, and later configuration changes have no effect on it.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.distro.tech.bizlock.api.IBizLock;

/**
 * description: ERP业务锁工厂
 */
public class ERPBizLockFactory {

    private IERPBizLock erpLock;

    private static class ERPBizLockFactoryHolder {
        private static ERPBizLockFactory instance = new ERPBizLockFactory();
    }

    public static ERPBizLockFactory getInstance() {
        return ERPBizLockFactoryHolder.instance;
    }

    public IERPBizLock getERPLock() {
        if (erpLock == null) {
            if (ERPBizLockFactoryConfig.isLegacyServerMode()) {
                erpLock = new LegacyERPLock();
            } else {
                //使用新业务锁
                IBizLock bizLockClient = ERPBizLockFactoryConfig.getBizLockClient();
                long lockExpireTime = ERPBizLockFactoryConfig.getLockExpireTime();
                erpLock = new ERPBizLock(bizLockClient, lockExpireTime);
            }
        }

        return erpLock;
    }

}
