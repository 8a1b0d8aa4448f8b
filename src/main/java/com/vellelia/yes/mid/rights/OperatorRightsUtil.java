/*
 * Static rights helpers. isAdmin decides from the user ID and then from the session's role IDs.
 * getDictRightSQL turns the dictionary rights SQL for an item into a PrepareSQL, and its overload
 * wraps that SQL as an IN subquery on a given column.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.rights.DictRightsSQLBuilder;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

/**
 * 操作员权限工具类
 */
public class OperatorRightsUtil {
    
    /**
     * 判断当前操作员,是否是管理员角色操作员
     * @param df 上下文
     * @return 是否为管理员
     * @throws Throwable
     */
    public static boolean isAdmin(DefaultContext df) throws Throwable {
        boolean ret = false;
        // 判断是否为系统administrator用户
        Long userID = df.getVE().getEnv().getUserID();
        // User ID 21 returns true without using the session. Any other ID needs a session info
        // provider for the login mode, or a SessionException is thrown.
        if (userID != 21) {
            Env env = df.getEnv();
            ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(env.getMode());
            if (sessionInfoProvider == null) {
                // 会话信息提供者不存在
                throw new SessionException(SessionException.UNKNOWN_LOGINMODE, SessionException.formatMessage(env, SessionException.UNKNOWN_LOGINMODE));
            }
            // The session's role list is looked up by client ID. The loop stops at the first role
            // ID equal to 11.
            List<Long> userList = sessionInfoProvider.getSessionInfoMap().get(env.getClientID()).getRoleIDList();
            for (Long user : userList) {
                if (user == 11) { // 系统管理员
                    ret = true;
                    break;
                }
            }
        } else {
            ret = true;
        }
        return ret;
    }
    
    public static PrepareSQL getDictRightSQL(VE ve, String itemKey) throws Throwable {
        IDictRightsSQL dictRightsSQL = DictRightsSQLBuilder.create(ve, itemKey);
        String sql = dictRightsSQL.getSQL();
        List<Object> paras = dictRightsSQL.getParas();
        // Copies the builder's SQL and parameter list into one object, keeping the placeholders
        // and their values in the same order.
        PrepareSQL prepareSQL = new PrepareSQL();
        prepareSQL.setSQL(sql);
        prepareSQL.addAllValue(paras);
        return prepareSQL;
    }

    /**
     * The condition "column IN (ids the operator may use)" on the dictionary, led by " and " when
     * asked; the ids come from the rights SQL of getDictRightSQL(VE, String).
     */
    public static PrepareSQL getDictRightSQL(DefaultContext context, String itemKey, String column, boolean and) throws Throwable {
        PrepareSQL rights = getDictRightSQL(context.getVE(), itemKey);
        PrepareSQL prepareSQL = new PrepareSQL();
        // Example: column "OID" with and set to true gives " and OID IN (<rights SQL>)". With and
        // set to false, the condition starts with a single space instead.
        prepareSQL.setSQL((and ? " and " : " ") + column + " IN (" + rights.getSQL() + ")");
        // The subquery's values are copied unchanged and in order, since they are the only
        // placeholders in this SQL.
        prepareSQL.addAllValue(rights.getPrepareValues());
        return prepareSQL;
    }

}
