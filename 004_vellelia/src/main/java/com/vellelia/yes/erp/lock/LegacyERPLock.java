/*
 * Implements the ERP lock interface by forwarding each operation either to the delegate from
 * LockRedisDelegateFactory or to the in-process LockManage, chosen per call by
 * RedisUtils.isUseRedis. Conflict checks always go to LockManage. Timeout cleanup works in
 * reverse: it collects the sessions still within their timeout and hands that set to the backend.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.erp.redis.RedisUtils;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public final class LegacyERPLock implements IERPBizLock {

    @Override
    public String addLock(DefaultContext context, LockItem item) throws Throwable {
        if (RedisUtils.isUseRedis()) { // 判断是否启用分布式锁
            return LockRedisDelegateFactory.getLockDelegate().addLock(context, item);
        }

        return LockManage.acquireLock(context, item);
    }

    /**
     * Releases value by value, keyed by the context's session ID and document ID with the object
     * key and mode; the bill key is not passed on.
     */
    @Override
    public void batchUnLock(ActiveFormContext lockViewerContent, String lockMode, String lockMetaBillKey,
                            String lockObjectKey, List<Long[]> lockValues) throws Throwable {
        for (Long[] lockValue : lockValues) {
            unLockItems(lockViewerContent.getSessionID(),
                lockViewerContent.getDocumentID(),
                lockObjectKey,
                lockValue,
                lockMode
            );
        }
    }

    private void unLockItems(String sessionId, String lockFormIID, String lockObjectKey, Long[] lockValue,
                             String lockMode) throws Throwable {
        if (RedisUtils.isUseRedis()) { // 判断是否启用分布式锁
            LockRedisDelegateFactory.getLockDelegate().unLock(
                sessionId,
                lockFormIID,
                lockObjectKey,
                lockValue,
                lockMode
            );
        } else {
            LockManage.releaseLock(
                sessionId,
                lockFormIID,
                lockObjectKey,
                lockValue,
                lockMode
            );
        }
    }

    /**
     * For each session, a blank formId releases everything that session holds, otherwise only its
     * locks on that form.
     */
    @Override
    public void unLock(String formId, String... sessionIds) throws Throwable {
        for (String sessionId : sessionIds) {
            if (StringUtils.isBlank(formId)) {
                unLockByTag(sessionId);
            } else {
                unLockTagged(sessionId, formId);
            }
        }
    }

    @Override
    public String checkLock(DefaultContext context, LockItem lockItem) throws Throwable {
        return LockManage.getConflictMessages(context, lockItem);
    }

    /**
     * 释放当前ClientID在指定FormID上的所有锁
     */
    private void unLockTagged(String yigoClientID, String activeViewerID) throws Throwable {
        if (RedisUtils.isUseRedis()) { // 判断是否启用分布式锁
            LockRedisDelegateFactory.getLockDelegate().unLock(yigoClientID, activeViewerID);
        } else {
            LockManage.releaseByViewer(yigoClientID, activeViewerID);
        }
    }

    /**
     * 释放指定ClientID的所有锁
     */
    private void unLockByTag(String yigoClientID) throws Throwable {
        if (RedisUtils.isUseRedis()) { // 判断是否启用分布式锁
            LockRedisDelegateFactory.getLockDelegate().unLock(new String[]{yigoClientID});
        } else {
            LockManage.releaseBySessionIds(new String[]{yigoClientID});
        }
    }

    /**
     * The delegate branch filters by client only, while LockManage also receives the operator ID.
     */
    @Override
    public DataTable getAllLocks(Long clientId, Long opId) throws Throwable {
        if (RedisUtils.isUseRedis()) { // 判断是否启用分布式锁
            return LockRedisDelegateFactory.getLockDelegate().getAllLockItems(clientId);
        }

        return LockManage.getLockDataTable(clientId, opId);
    }

    /**
     * Takes the same path as one batchUnLock entry; no separate forced release is made.
     */
    @Override
    public void forceUnLock(ActiveFormContext formContext, String lockMode, String lockMetaBillKey,
                            String lockObjectKey, Long[] lockValue) throws Throwable {
        unLockItems(formContext.getSessionID(), formContext.getDocumentID(), lockObjectKey, lockValue, lockMode);
    }

    /**
     * Exceptions from collecting or releasing are rethrown unchecked through
     * ExceptionUtils.rethrow.
     */
    @Override
    public void unLockTimeoutClientIDs() {
        // The TreeSet drops duplicates when a session appears in both providers.
        Set<String> set = new TreeSet<>();
        try {
            collectTimeoutSessions(1, set);
            collectTimeoutSessions(2, set);

            unLockInactiveSessions(set);
        } catch (Throwable ex) {
            ExceptionUtils.rethrow(ex);
        }
    }

    /**
     * Passes the set of sessions still within their timeout to whichever backend is active.
     */
    private void unLockInactiveSessions(Set<String> sessionIds) throws Throwable {
        if (RedisUtils.isUseRedis()) { // 判断是否启用分布式锁
            LockRedisDelegateFactory.getLockDelegate().unLockNotHaveSessions(sessionIds);
        } else {
            LockManage.releaseSessionsExcept(sessionIds);
        }
    }

    /**
     * Adds a session only while it is still active: idle time at or below the timeout, scaled by
     * 1000 to milliseconds, keeps it. With timeout 600, 590,000 ms idle is added. A missing
     * provider or session entry is skipped.
     */
    private void collectTimeoutSessions(int providerType, Set<String> result) throws Throwable {
        ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(providerType);
        long now = ERPDateUtil.getNowTime().getTime();

        if (provider != null) {
            ISessionInfoMap sessionInfoMap = provider.getSessionInfoMap();
            int timeout = sessionInfoMap.getTimeout();

            final long size = timeout * 1000;
            for (String id : (Set<String>) (Set) sessionInfoMap.getKeys()) {
                ISessionInfo sessionInfo = sessionInfoMap.get(id);
                if (sessionInfo == null) {
                    continue;
                }
                
                Date date = sessionInfo.getLastActiveTime();
                // A session with no last active time is measured from its creation time instead.
                if (date == null) {
                    date = sessionInfo.getCreateTime();
                }

                if ((now - date.getTime()) <= size) {
                    result.add(id);
                }
            }
        }
    }

}
