/*
 * Checks and changes an operator's stored password through the bound table and column names of the
 * SYS_Operator table. Stored passwords are text encrypted with the RSA public key held in SysPara:
 * changePassword writes that form, and checkPassword decrypts it with the private key before
 * comparing.
 */
package com.vellelia.yigo.mid.auth;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.mid.rsa.RSAMidUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class UserUtil {

	/**
	 * Returns false when no row matches the enable placeholder and the user ID. Otherwise it
	 * decrypts the first row's password and compares it exactly, case-sensitively, with the given
	 * password.
	 */
	public boolean checkPassword(DefaultContext ctx, long userId, String password) throws Throwable {
		boolean boo = false;
		IMetaFactory metaFactory = ctx.getVE().getMetaFactory();
		IDBManager dbManager = ctx.getDBManager();
		MetaDataObject operatorDataObject = metaFactory.getDataObject("SYS_Operator");
		MetaTable operatorTable = operatorDataObject.getTableCollection().get("SYS_Operator");
		String bindingDBTableName = operatorTable.getBindingDBTableName();
		String bindingDBColumnName_key = operatorTable.get("OID").getBindingDBColumnName();
		String bindingDBColumnName_enable = operatorTable.get("Enable").getBindingDBColumnName();
		String bindingDBColumnName_password = operatorTable.get("Password").getBindingDBColumnName();
		List<String> columnList = new ArrayList<>();
		columnList.add(bindingDBColumnName_key);
		columnList.add(bindingDBColumnName_password);
		String SQL_QUERY_PASSWORD = DBUtil.getQuerySQL(dbManager, columnList, bindingDBTableName, bindingDBColumnName_enable);
		SQL_QUERY_PASSWORD = new StringBuilder(SQL_QUERY_PASSWORD).append(" and ").append(dbManager.keyWordEscape(bindingDBColumnName_key)).append("=?")
				.toString();
		// The arguments fill the placeholders in order: 1 for the Enable column, then userId for
		// the key column.
		DataTable dt = dbManager.execPrepareQuery(SQL_QUERY_PASSWORD, 1, userId);
		if (dt.size() > 0) {
			dt.first();
			String pwdInDb = TypeConvertor.toString(dt.getObject(bindingDBColumnName_password));
			String clientPwd = RSAMidUtil.decryptByPrivate(SysPara.getInstance().get("PrivateKey"), pwdInDb);
			if (clientPwd.equals(password)) {
				boo = true;
			}
		}
		return boo;
	}

	/**
	 * The password is encrypted with the public key and written by key alone. The where clause
	 * holds only the key column, so the row is updated whatever its Enable value.
	 */
	public void changePassword(DefaultContext ctx, long userId, String password) throws Throwable {
		IMetaFactory metaFactory = ctx.getVE().getMetaFactory();
		IDBManager dbManager = ctx.getDBManager();
		MetaDataObject operatorDataObject = metaFactory.getDataObject("SYS_Operator");
		MetaTable operatorTable = operatorDataObject.getTableCollection().get("SYS_Operator");
		String bindingDBColumnName_key = operatorTable.get("OID").getBindingDBColumnName();
		String bindingDBColumnName_password = operatorTable.get("Password").getBindingDBColumnName();

		String newpwd = RSAMidUtil.encryptByPublic(SysPara.getInstance().get("PublicKey"), password);

		String sql = "update " + operatorTable.getBindingDBTableName() + " set " + bindingDBColumnName_password + "=? where " + bindingDBColumnName_key
				+ "=?";
		dbManager.execPrepareUpdate(sql, newpwd, userId);
	}
}
