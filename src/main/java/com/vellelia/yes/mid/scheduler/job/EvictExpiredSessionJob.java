/*
 * Scheduled job that removes expired client sessions from the session maps of provider types 1, 2
 * and 0 and from the overtime provider. A session expires once the time since its reference point
 * reaches the map's timeout in seconds; the reference is the last active time for sessions of type
 * 1 and the creation time for any other type. For provider types 1 and 2 each expired session is
 * first recorded through LogOvertime using the context's Env. The constants hold job and trigger
 * names, a repeat count of -1 and, in milliseconds, 20 and 15 minutes for delay and interval.
 */
package com.vellelia.yes.mid.scheduler.job;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.session.LogOvertime;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class EvictExpiredSessionJob extends DefaultScheduleJob {
    public static final String job = "SessionJob";
    public static final String group = "SessionGroup";
    public static final String triggerName = "SessionTriggerName";
    public static final String triggerGroup = "SessionTriggerGroup";
    public static final String description = "check overtime session";
    public static final long delay = 20L * 60L * 1000L;
    public static final int repeatCount = -1;
    public static final long interval = 15L * 60L * 1000L;

    @Override
    public void doJob(DefaultContext context, Map<String, Object> config) throws Throwable {
        LogSvr.getInstance().info(">>>check overtime session<<<");
        // Each provider type is scanned separately. Expired sessions of every type are removed;
        // type 0 is not logged, because the statistics branch below skips type 0.
        this.evictExpiredSessions(context, 1);
        this.evictExpiredSessions(context, 2);
        this.evictExpiredSessions(context, 0);

        evictExpiredOvertimeSessions(context, SessionInfoProviderHolder.getOvertimeProvider());
    }

    /**
     * Applies the same expiry rule as evictExpiredSessions without recording statistics; any
     * exception is logged and swallowed, so a failing overtime map never fails the job.
     */
    private void evictExpiredOvertimeSessions(DefaultContext context, ISessionInfoProvider provider) throws Throwable {
        try {
            ISessionInfoMap map = provider.getSessionInfoMap();
            Set<String> keys = map.getKeys();
            int timeout = map.getTimeout();
            // The key set is read once before the loop; an entry removed meanwhile returns null
            // from get and is skipped.
            for (String clientID : keys) {
                ISessionInfo info = map.get(clientID);
                if (info == null) {
                    continue;
                }
                Date lastActiveTime;
                if(info.getType() == 1){
                    lastActiveTime = info.getLastActiveTime();
                }else {
                    lastActiveTime = info.getCreateTime();
                }
                // timeout * 1000 is computed as an int and then compared as a long; with a timeout
                // of 1800 seconds a session whose reference time is 30 minutes or more old is
                // removed.
                if ((DateUtil.getNowTime().getTime() - lastActiveTime.getTime()) >= (timeout * 1000)) {
                    LogSvr.getInstance().debug("清空超时clientID:" + clientID);
                    map.remove(clientID);
                }
            }
        }catch (Exception e){
            LogSvr.getInstance().error(e.getMessage() , e);
        }
    }

    /**
     * Unlike the overtime scan, exceptions from the provider or map reach the scheduler; only
     * failures while recording statistics are logged and ignored.
     */
    private void evictExpiredSessions(DefaultContext context, int type) throws Throwable {
        ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(type);
        ISessionInfoMap map = provider.getSessionInfoMap();
        Set<String> keys = map.getKeys();
        int timeout = map.getTimeout();
        // The Env belongs to the job's context and is overwritten for each expired session that
        // gets recorded, so after the loop it holds the identity of the last one.
        Env env = context.getVE().getEnv();
        for (String clientID : keys) {
            ISessionInfo info = map.get(clientID);
            if (info == null) {
                continue;
            }

            Date lastActiveTime;
            if(info.getType() == 1){
                lastActiveTime = info.getLastActiveTime();
            }else {
                lastActiveTime = info.getCreateTime();
            }
            if ((DateUtil.getNowTime().getTime() - lastActiveTime.getTime()) >= (timeout * 1000)) {
                // Expired sessions of types other than 0 are recorded through LogOvertime, which
                // reads the session identity from the Env filled in just below; every expired
                // session is then removed, whether or not the record was written.
                if(type != 0) {
                    // 添加统计
                    try {
                        env.setClientID(clientID);
                        env.setUserID(info.getOperatorID());
                        env.setMode(info.getMode());
                        env.setClusterid(info.getClusterID());
                        LogOvertime lo = new LogOvertime();
                        lo.doLogOvertime(context);
                    } catch (Exception e) {
                        LogSvr.getInstance().error(e.getMessage() , e);
                    }
                }
                map.remove(clientID);
            }
        }
    }
}
