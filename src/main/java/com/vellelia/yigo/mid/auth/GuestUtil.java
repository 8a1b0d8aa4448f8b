/*
 * Checks and changes an operator's password by OID in the USER_Operator table. Passwords are
 * stored RSA-encrypted with the PublicKey system parameter and decrypted with PrivateKey for
 * comparison.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class GuestUtil {

	/**
	 * 检查指定用户的密码是否与给定密码一致
	 * @param context
	 * @param user
	 * @param password
	 * @return true:一致, false不一致
	 * @throws Throwable
	 */
	public boolean checkPassword(DefaultContext context, long user, String password) throws Throwable {
		boolean result = false;
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		IDBManager dbmanager = context.getDBManager();
		MetaTable metaTable = metaFactory.getDataObject("USER_Operator").getTableCollection().get("USER_Operator");
		String bindColumnName = metaTable.get("OID").getBindingDBColumnName();
		String enableColumnName = metaTable.get("Enable").getBindingDBColumnName();
		String passWordColName = metaTable.get("Password").getBindingDBColumnName();
		List<String> columnNames = new ArrayList<String>();
		columnNames.add(bindColumnName);
		columnNames.add(passWordColName);
		// The query selects OID and Password, passes the enable column to DBUtil.getQuerySQL, and
		// appends an escaped OID comparison.
		String sqlQueryGuest = DBUtil.getQuerySQL(dbmanager, columnNames, metaTable, enableColumnName) + " and " + dbmanager.keyWordEscape(bindColumnName) + "=?";
		
		// The arguments are bound in order: 1 first, then the OID for the final placeholder,
		// matching GuestLogin's query pattern.
		DataTable dt = dbmanager.execPrepareQuery(sqlQueryGuest, 1, user);
		// When no row matches, the result stays false.
		if (dt.size() > 0) {
			dt.first();
			String passwdDB = TypeConvertor.toString(dt.getObject(passWordColName));
			String passwdDEC = RSAMidUtil.decryptByPrivate(SysPara.getInstance().get("PrivateKey"), passwdDB);
			// The decrypted password must match exactly, including case.
			if (passwdDEC.equals(password)) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * 修改指定用户的密码
	 * @param context
	 * @param user
	 * @param password
	 * @throws Throwable
	 */
	public void changePassword(DefaultContext context, long user, String password) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		IDBManager dbmanager = context.getDBManager();
		MetaTable metaTable = metaFactory.getDataObject("USER_Operator").getTableCollection().get("USER_Operator");
		String bindColumnName = metaTable.get("OID").getBindingDBColumnName();
		String passWordColName = metaTable.get("Password").getBindingDBColumnName();

		// Encrypting with the public key lets checkPassword and GuestLogin decrypt it with the
		// private key.
		String passWordEnc = RSAMidUtil.encryptByPublic(SysPara.getInstance().get("PublicKey"), password);
		
		String sql = "update " + metaTable.getBindingDBTableName() + " set " + passWordColName + "=? where " + bindColumnName + "=?";
		
		// Every row with this OID is updated; if there is none, nothing changes.
		dbmanager.execPrepareUpdate(sql, passWordEnc, user);
		
	}
}
