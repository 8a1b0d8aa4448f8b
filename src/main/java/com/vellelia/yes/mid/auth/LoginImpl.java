/*
 * The licence check runs before anything else, so a refused licence throws before the environment
 * or the session store is touched. The environment is filled next and the session is stored last.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSessionPara;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.LoginInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import java.util.Map;

/**
 * The last step of a login: checks the licence for the new session, puts the logged-in user's
 * session parameters, code, roles and cluster into the environment and stores the session in
 * the session map of its mode.
 */
public class LoginImpl {

    private LoginInfo loginInfo;

    public LoginImpl(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void doLoginImpl(DefaultContext context, SessionInfo sessionInfo) throws Throwable {
        // A new checker and new constants for each log-in; the constants must be set before
        // checkLicense reads them.
        AuthOwner checker = new AuthOwner(this);
        checker.constants = new AuthConstants(this);
        checker.checkLicense(context, sessionInfo.getMode());

        Env env = context.getEnv();
        Map<String, Object> paras = this.loginInfo.getParas();
        env.setSessionParas(paras);
        env.setUserCode(this.loginInfo.getUser());
        env.setRoleIDList(sessionInfo.getRoleIDList());

        // A session parameter marked as cluster gives the cluster of the environment.
        MetaSetting setting = context.getVE().getMetaFactory().getSetting();
        // A missing setting, a missing session section or missing parameters leave the cluster as
        // it was.
        MetaSession metaSession = setting == null ? null : setting.getSession();
        if (metaSession != null && paras != null) {
            // In the single-key form, the parameter named by the session setting gives the
            // cluster. Otherwise each parameter marked as cluster is tried in order, and the last
            // one with a value wins.
            if (metaSession.isSessionParaAsCluster()) {
                Object value = paras.get(metaSession.getSessionParaKey());
                if (value != null) {
                    env.setClusterid(TypeConvertor.toLong(value));
                }
            } else {
                for (MetaSessionPara para : metaSession) {
                    Object value = para.isAsCluster() ? paras.get(para.getParaKey()) : null;
                    if (value != null) {
                        env.setClusterid(TypeConvertor.toLong(value));
                    }
                }
            }
        }

        // Copied back from the environment so the stored session carries the same parameters,
        // cluster and authentication flag.
        sessionInfo.setSessionParas(env.getSessionParas());
        sessionInfo.setClusterID(env.getClusterid());
        sessionInfo.setAuthenticated(env.isAuthenticated());
        ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(sessionInfo.getMode());
        // Storing comes last, so the session is visible to lookups only once complete; an existing
        // entry with the same client ID is replaced.
        provider.getSessionInfoMap().put(sessionInfo.getClientID(), sessionInfo);
    }
}
