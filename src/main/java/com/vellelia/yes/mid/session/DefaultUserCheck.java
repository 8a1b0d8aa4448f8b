/*
 * Authenticates a user from a Base64 token holding UTF-8 JSON with user and password fields.
 * initSQLQuery builds a query on the Operator data object's SYS_Operator table that selects OID,
 * name and password for an operator whose code matches without regard to case. check runs that
 * query, then checkPwd decrypts the stored password with the RSA private key from the system
 * parameters and compares it to the supplied one. A missing operator or a mismatched password
 * raises SessionException with WRONG_PASSWORD_OR_NO_USER.
 */
package com.vellelia.yes.mid.session;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;

import org.json.JSONObject;

public class DefaultUserCheck {

    public void check(DefaultContext context, String userTokenBase64) throws Throwable {
        String userToken = new String(Base64.getDecoder().decode(userTokenBase64), "UTF-8");
        JSONObject userLogInfo = new JSONObject(userToken);
        // getString throws if either key is missing, before any database work.
        String user = userLogInfo.getString("user");
        String password = userLogInfo.getString("password");

        String sql = initSQLQuery(context);
        IDBManager dbManager = context.getDBManager();
        PreparedStatement ps = dbManager.preparedQueryStatement(sql);

        ResultSet rs = null;
        try {
            PSArgs args = new PSArgs();
            // Arguments are bound in placeholder order: the integer 1 first, then the upper-cased
            // code for the UPPER filter that initSQLQuery appends last. For example, user admin is
            // sent as ADMIN and matches a stored code Admin.
            args.addIntArg(1);
            args.addStringArg(user.toUpperCase());
            rs = dbManager.executeQuery(ps, sql, args);

            // Column 3 is Password, the third entry added to colList, and only the first matching
            // row is checked.
            if (!rs.next() || !checkPwd(rs.getString(3), password))
                throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER, new Object[0]));
        } finally {
            // The result set and statement are closed even when the check throws.
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }

        System.out.println(user + " auth success!");
    }

    private boolean checkPwd(String encodedPwd, String password) throws Throwable {
        String key = SysPara.getInstance().get("PrivateKey");
        encodedPwd = RSAMidUtil.decryptByPrivate(key, encodedPwd);
        // The comparison is exact and case-sensitive against the decrypted plain text.
        return password.equals(encodedPwd);
    }

    private String initSQLQuery(DefaultContext context) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        IDBManager dbManager = context.getDBManager();
        MetaTable operatorTable = metaFactory.getDataObject("Operator").getTableCollection().get("SYS_Operator");
        ArrayList<String> colList = new ArrayList<String>();
        colList.add(operatorTable.getOIDColumn().getBindingDBColumnName());
        colList.add(operatorTable.get("Name").getBindingDBColumnName());
        colList.add(operatorTable.get("Password").getBindingDBColumnName());
        String userCodeCol = operatorTable.get("Code").getBindingDBColumnName();
        String enableColumnDBName = operatorTable.get("Enable").getBindingDBColumnName();

        String sql = DBUtil.getQuerySQL(dbManager, colList, operatorTable.getBindingDBTableName(), enableColumnDBName);
        StringBuilder filterSB = new StringBuilder();
        filterSB.append(" UPPER(").append(dbManager.keyWordEscape(userCodeCol)).append(")=?");
        String[] filters = new String[] {filterSB.toString()};
        sql = DBUtil.appendSQLFilters(sql, filters);

        return sql;
    }
}
