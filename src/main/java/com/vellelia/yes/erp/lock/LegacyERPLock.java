/*
 * Routes business-lock operations to one of two backends, choosing on every call. When
 * RedisUtils.isUseRedis() is true, the delegate from LockRedisDelegateFactory does the work;
 * otherwise the static LockManage methods do. Each private helper repeats that check, so a change
 * of the flag affects the next call without rebuilding this object. The public methods turn their
 * arguments into helper calls: batch and forced unlocks take the session and document IDs from the
 * ActiveFormContext, and string unlocks pick either a key-only path or a key-plus-client path.
 * unLockTimeoutClientIDs collects live session IDs from the session providers and hands that set
 * to the backend in one call.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.erp.redis.RedisUtils;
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
    public String addLock(DefaultContext _context, LockItem lockItem) throws Throwable {
        if(RedisUtils.isUseRedis()){
            ILockDelegate rdLock = LockRedisDelegateFactory.getLockDelegate();
            return rdLock.addLock(_context, lockItem);
        }
        return LockManage.addLock(_context,lockItem);
    }

    @Override
    public void batchUnLock(ActiveFormContext lockViewerContent,
                            String lockMode, String lockBillKey,
                            String lockObjectKey,
                            List<Long[]> lockValues) throws Throwable {
        // Each Long[] in lockValues is released separately, all under the same session and
        // document IDs; an empty list does nothing.
        for (Long[] obj : lockValues) {
            this.unLockByValues(lockViewerContent.getSessionID(), lockViewerContent.getDocumentID(), lockObjectKey, obj, lockMode);
        }
    }


    private void unLockByValues(String sessionID, String documentID, String lockObjectKey, Long[] obj, String lockMode) throws Throwable {
        if(RedisUtils.isUseRedis()){
            ILockDelegate rdLock = LockRedisDelegateFactory.getLockDelegate();
            rdLock.unLock(sessionID,documentID,lockObjectKey,obj,lockMode);
        }else{
            LockManage.unLock(sessionID,documentID,lockObjectKey,obj,lockMode);
        }
    }

    @Override
    public void unLock(String _clientID, String... lockObjectKeys) throws Throwable {
        for(String lockObjectKey : lockObjectKeys) {
            // A blank _clientID (null, empty or whitespace, per StringUtils.isBlank) sends the key
            // to the key-only unlock; otherwise the key is released together with that client ID.
            // The check sits inside the loop but gives the same answer for every key, and an empty
            // key list does nothing.
            if(StringUtils.isBlank(_clientID)) {
                this.unLockSingle(lockObjectKey);
            } else {
                unLockForSession(lockObjectKey,_clientID);
            }
        }
    }

    private void unLockForSession(String lockObjectKey,String _clientID) throws Throwable {
        if(RedisUtils.isUseRedis()){
            ILockDelegate rdLock = LockRedisDelegateFactory.getLockDelegate();
            rdLock.unLock(lockObjectKey,_clientID);
        }else{
            LockManage.unLock(lockObjectKey,_clientID);
        }
    }

    private void unLockSingle(String lockObjectKey) throws Throwable {
        if(RedisUtils.isUseRedis()){
            ILockDelegate rdLock = LockRedisDelegateFactory.getLockDelegate();
            rdLock.unLock(new String[]{lockObjectKey});
        }else{
            LockManage.unLock(new String[]{lockObjectKey});
        }
    }

    @Override
    public DataTable getAllLocks(Long _billId, Long _userId) throws Throwable {
        if(RedisUtils.isUseRedis()){
            ILockDelegate rdLock = LockRedisDelegateFactory.getLockDelegate();
            // The Redis path receives only _billId; _userId is passed to LockManage alone.
            return rdLock.getAllLockItems(_billId);
        }
        return LockManage.getAllLockItems(_billId,_userId);
    }

    @Override
    public void forceUnLock(ActiveFormContext lockViewerContent, String lockMode,
                            String lockBillKey, String lockObjectKey,
                            Long[] lockValue) throws Throwable {
        this.unLockByValues(lockViewerContent.getSessionID(), lockViewerContent.getDocumentID(), lockObjectKey, lockValue, lockMode);
    }

    @Override
    public void unLockTimeoutClientIDs() {
        // The TreeSet merges the IDs found under both client types, so a session ID listed twice
        // counts once.
        Set<String> clientIDs = new TreeSet<>();
        try {
            // session providers of client types 1 and 2
            collectActiveClientIDs(1, clientIDs);
            // Both providers are read before any unlocking, so the backend receives the complete
            // set of live IDs in a single call.
            collectActiveClientIDs(2, clientIDs);
            unLockIdleClients(clientIDs);
        } catch (Throwable e) {
            // ExceptionUtils.rethrow throws the caught Throwable unchanged without declaring it,
            // so checked exceptions still escape this method, even though it has no throws clause.
            ExceptionUtils.rethrow(e);
        }
    }

    private void unLockIdleClients(Set<String> clientIDs) throws Throwable {
        if(RedisUtils.isUseRedis()){
            ILockDelegate rdLock = LockRedisDelegateFactory.getLockDelegate();
            rdLock.unLockNotHaveSessions(clientIDs);
        }else{
            LockManage.unLockNotHaveSessions(clientIDs);
        }
    }

    /**
     * Adds to clientIDs the key of each session whose last activity falls within the provider's
     * timeout; a missing provider adds nothing.
     */
    private void collectActiveClientIDs(int CLIENTTYPE, Set<String> clientIDs) throws Throwable {
        ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(CLIENTTYPE);
        long nowTime = new Date().getTime();
        Date activeTime;
        if(provider != null) {
            ISessionInfoMap map = provider.getSessionInfoMap();
            // The timeout is scaled by 1000 so it can be compared with the millisecond timestamps
            // from Date.getTime. A timeout of 1800 becomes 1,800,000: a session last active
            // 600,000 ms ago is kept, and one idle for 2,000,000 ms is not.
            long timeout = map.getTimeout() * 1000;
            // The raw cast treats the map's keys as session-ID strings, and these same strings are
            // added as client IDs.
            Set<String> sessionIDs = (Set<String>) (Set) map.getKeys();

            for(String sessionID : sessionIDs) {
                ISessionInfo sessionInfo = map.get(sessionID);
                if(sessionInfo != null) {
                    activeTime = sessionInfo.getLastActiveTime();
                    // A session that has never recorded any activity is timed from its creation
                    // instead.
                    if(activeTime == null) {
                        activeTime = sessionInfo.getCreateTime();
                    }

                    long interval = nowTime - activeTime.getTime();
                    // The boundary is inclusive: an interval exactly equal to the timeout still
                    // counts as active.
                    if(interval <= timeout) {
                        clientIDs.add(sessionID);
                    }
                }
            }
        }
    }
}
