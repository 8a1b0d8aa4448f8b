/*
 * Changes an operator's stored password, where every password sent by the client is Base64 text
 * wrapping hex text wrapping RSA ciphertext. When the caller changes their own password, the old
 * password is checked against the stored one, both decrypted with the PrivateKey system parameter.
 * The new password must then pass the password rule checker. It is re-encrypted with the PublicKey
 * parameter, Base64 encoded and written back. An administrator may set another operator's password
 * without giving the old one; any other caller is refused.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.certificate.utils.MidPasswordRuleChecker;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.struct.env.Env;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.codec.binary.Hex;

public class ChangePWDCmd extends DefaultServiceCmd {
	/**
	 * 0 until set by setOperatorID or dealArguments; it picks the SYS_Operator row to read and
	 * update.
	 */
	private long operatorID = 0;
	private String password = "";
	private String newPassword = "";
	
	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		operatorID = TypeConvertor.toLong(arguments.get("operatorID"));
		password = TypeConvertor.toString(arguments.get("password"));
		newPassword = TypeConvertor.toString(arguments.get("newPassword"));
	}
	
	public Object doCmd(DefaultContext context) throws Throwable {
		// Table and column names come from the Operator metadata, so the SQL below follows
		// whatever database names the metadata binds.
		MetaDataObject meta = context.getVE().getMetaFactory().getDataObject("Operator");
		MetaTable mtd = meta.getTableCollection().get("SYS_Operator");
		MetaColumn oidColumn = (MetaColumn)mtd.getOIDColumn();
		MetaColumn passwordColumn = (MetaColumn)mtd.get("Password");
		MetaColumn codeColumn = (MetaColumn)mtd.get("Code");
		MetaColumn nameColumn = (MetaColumn)mtd.get("Name");
		Env env = context.getVE().getEnv();
		long userID = env.getUserID();
		String passwordColName = passwordColumn.getBindingDBColumnName();
		IDBManager dbManager = context.getDBManager();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		RSA rsa = new RSA();
		String privateKey =  (String) SysPara.getInstance().get("PrivateKey");
		String publicKey =  (String) SysPara.getInstance().get("PublicKey");
		try {
			// The self-change path is chosen only when the logged-in user's ID equals the target
			// operator ID; otherwise the admin check decides.
			if (userID == this.operatorID) {
				env.getClientID();
				// Selects the OID, name and password columns of the single row whose OID equals
				// the bound operator ID.
				String sqlQuery = String.format("select %s,%s,%s from %s where %s = ?"
						,oidColumn.getBindingDBColumnName()
						,nameColumn.getBindingDBColumnName()
						,passwordColName
						,mtd.getBindingDBTableName()
						,oidColumn.getBindingDBColumnName()
				);
	
				stmt = dbManager.preparedQueryStatement(sqlQuery);
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(this.operatorID);
				rs = dbManager.executeQuery(stmt, sqlQuery, psArgs);
				if (rs.next()) {
					// The stored value is only Base64 encoded ciphertext, without the hex layer
					// used for client input, so it is decoded one step less below.
					String dbPassword = rs.getString(passwordColName);
					
					byte[] passwordByte = this.password.getBytes();
					passwordByte = Base64.decode(passwordByte);
					// Undoes the client's outer layers in order: Base64 to bytes, then those bytes
					// read as hex text back to the raw RSA ciphertext.
					passwordByte = Hex.decodeHex((new String(passwordByte).toCharArray()));
					
					byte[] dbPasswordByte = dbPassword.getBytes();
					dbPasswordByte = Base64.decode(dbPasswordByte);
					
					// Both values are decrypted with the same private key so they can be compared
					// as plain strings.
					passwordByte = rsa.decryptByPrivate(passwordByte, privateKey);
					dbPasswordByte = rsa.decryptByPrivate(dbPasswordByte, privateKey);
					//认证client端输入密码是否与密码表中密码一致,判断是否修改成功
					this.password = new String(passwordByte);
					dbPassword = new String(dbPasswordByte);
					
					// A wrong old password raises SessionException code 1 and nothing is written.
					if(!this.password.equals(dbPassword)){
						throw new SessionException(
								1,
								SessionException.formatMessage(
										context.getEnv(), 1,
										new Object[0]));
					}
					
					byte[] newPasswordByte = this.newPassword.getBytes();
					newPasswordByte = Base64.decode(newPasswordByte);
					newPasswordByte = Hex.decodeHex((new String(newPasswordByte).toCharArray()));
					newPasswordByte = rsa.decryptByPrivate(newPasswordByte, privateKey);
					
					String newPlainPassword = new String(newPasswordByte);
					// The rule check runs on the plain new password before anything is encrypted
					// or stored, so a rejected password leaves the row unchanged.
					MidPasswordRuleChecker.getInstance().check(newPlainPassword);
					// Stored form is public-key RSA ciphertext, Base64 encoded, matching what the
					// decode steps above expect to read back.
					passwordByte = rsa.encryptByPublic(newPasswordByte, publicKey);
					String strPassword = new String (Base64.encode(passwordByte));
					String sqlUpdate = String.format("update %s set %s = ? where %s = ? "
							,mtd.getBindingDBTableName()
							,passwordColName
							,oidColumn.getBindingDBColumnName()
					);
					dbManager.execPrepareUpdate(sqlUpdate, strPassword, this.operatorID);
				}
				else {
					// No row for the operator ID raises the same SessionException code 1 as a
					// wrong password.
					throw new SessionException(1,
							SessionException.formatMessage(context.getEnv(),
								1,
								new Object[0]));
				}
				
			} else if(OperatorRightsUtil.isAdmin(context)){
				// Administrators skip the old-password check; the new password goes through the
				// same decode and re-encrypt steps.
				byte[] newPasswordByte = this.newPassword.getBytes();
				newPasswordByte = Base64.decode(newPasswordByte);
				newPasswordByte = Hex.decodeHex((new String(newPasswordByte).toCharArray()));
				newPasswordByte = rsa.decryptByPrivate(newPasswordByte, privateKey);
				
				newPasswordByte = rsa.encryptByPublic(newPasswordByte, publicKey);
				String strPassword = new String (Base64.encode(newPasswordByte));
				String sqlUpdate = String.format("update %s set %s = ? where %s = ? "
						,mtd.getBindingDBTableName()
						,passwordColName
						,oidColumn.getBindingDBColumnName()
				);
				dbManager.execPrepareUpdate(sqlUpdate, strPassword, this.operatorID);				
			}
			else{
				// A caller who is neither the operator nor an administrator gets
				// ServiceSecurityException code 2.
				throw new ServiceSecurityException(
						2,
						ServiceSecurityException.formatMessage(context.getEnv(), 2, new Object[0])
						);
			}
		} finally {
			if(stmt != null){
				stmt.close();
			}
			if(rs != null){
				rs.close();
			}
		}
		// Every path that reaches here has written the new password, since all failures throw.
		return true;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ChangePWDCmd();
	}
	
	public String getCmd() {
		return "ChangePWD";
	}
}
