/*
 * Changes an operator's password in the table "SYS_Operator" of the "Operator" data object. The
 * arguments come from dealArguments or the setters, and doCmd then picks one of three paths. When
 * the session user is the target, the submitted old password must match the stored one before the
 * new value is written. Otherwise an admin may overwrite the password without the old one, and any
 * other caller gets ServiceSecurityException code 2. The login setting's encrypt type decides
 * whether the stored value is a salted hash or Base64 RSA ciphertext, and an optional
 * IChangePWDProcess hook is told of failure or success.
 */
package com.vellelia.yes.mid.cmd.rights;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.certificate.utils.MidPasswordRuleChecker;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.service.ServiceSecurityException;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.auth.IChangePWDProcess;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.struct.env.Env;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.codec.binary.Hex;

/**
 * Service:ChangePWD
 * 
 * 修改指定操作员的密码。
 * 
 */

public class ChangePWDCmd extends DefaultServiceCmd {

	/**
	 * OID of the operator whose password changes. doCmd compares it with the session user to pick
	 * a branch and also uses it as the key of the update.
	 */
	private long	operatorID	= 0;
	/**
	 * Old password in its submitted form, Base64 over hex over RSA ciphertext; only the
	 * self-change branch reads it.
	 */
	private String	password	= "";
	/**
	 * New password in the same three-layer form. The getNewPassword methods unwrap it.
	 */
	private String	newPassword	= "";

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	/**
	 * Overwrites any value set through the setters with the "operatorID", "password" and
	 * "newPassword" arguments.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		operatorID = TypeConvertor.toLong(args.get("operatorID"));
		password = TypeConvertor.toString(args.get("password"));
		newPassword = TypeConvertor.toString(args.get("newPassword"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// 获取数据表。
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject("Operator");
		MetaTable mainTable = metaDataObject.getTableCollection().get("SYS_Operator");
		MetaColumn oidColumn = mainTable.getOIDColumn();
		MetaColumn passwordColumn = mainTable.get("Password");
		MetaColumn oNameColumn = mainTable.get("Name");

		//防止javascript乱调服务修改其他人密码改造常规修改密码
		Env env = context.getVE().getEnv();

		MidVE ve = context.getVE();
		// Stays null when there is no setting, no login section or an empty process name; then no
		// hook is called on failure or success.
		IChangePWDProcess changePWDLogs = null;
		MetaSetting metaSetting = metaFactory.getSetting();
		if (metaSetting != null) {
			MetaLoginSetting setting = metaSetting.getLogin();
			if (setting != null) {
				String changePwdProcess2 = setting.getChangePwdProcess();
				if (changePwdProcess2 != null && !changePwdProcess2.isEmpty()) {
					changePWDLogs = (IChangePWDProcess) ReflectHelper.newInstance(ve, changePwdProcess2);
				}
			}
		}

		// The session's user ID. Comparing it with operatorID below decides between the
		// self-change branch and the admin branch.
		long currentUser = env.getUserID();
		long operatorId = operatorID;
		String bindingDBColumnName = passwordColumn.getBindingDBColumnName();
		IDBManager dbManager = context.getDBManager();
		PreparedStatement ps = null;
		ResultSet rs = null;
		RSA rsa = new RSA();
		// RSA private key from the "PrivateKey" system parameter. It decrypts both submitted
		// passwords and, in RSA mode, the stored one.
		final String privateKeyStr = SysPara.getInstance().get("PrivateKey");
		try {
			if (currentUser == operatorId) {
				// 获取指定的用户信息。
				String sql = String.format("select %s,%s,%s from %s where %s = ?", oidColumn.getBindingDBColumnName(), oNameColumn.getBindingDBColumnName(), bindingDBColumnName, mainTable.getBindingDBTableName(),
						oidColumn.getBindingDBColumnName());
				ps = dbManager.preparedQueryStatement(sql);
				PSArgs arg = new PSArgs();
				arg.addLongArg(operatorID);
				rs = dbManager.executeQuery(ps, sql, arg);
				// An unknown operator ID throws the same SessionException code 1 as a wrong old
				// password, so the caller gets the same error for both.
				if (rs.next()) {
					// 获取数据库保存的密码。
					String dbPassword = rs.getString(bindingDBColumnName);
					// The old password is always decoded through the three layers, whichever
					// storage mode is then used for the comparison.
					String passwordDecryptContent = this.decodePassword(rsa, password, privateKeyStr);

					boolean checkResult = false;
					// In hash mode the plaintext is validated against the stored salted hash. In
					// RSA mode the stored ciphertext is decrypted and compared as text.
					if (isHashEncrypt(context)) {
						checkResult = hashCheck(passwordDecryptContent, dbPassword);
					} else {
						checkResult = rsaCheck(rsa, passwordDecryptContent, dbPassword, privateKeyStr);
					}
					if (checkResult) {
						String password = "";
						if (isHashEncrypt(context)) {
							password = getNewPasswordHash(context, rsa, privateKeyStr);
						} else {
							password = getNewPasswordRSA(context, rsa, privateKeyStr);
						}
						String updateSql = String.format("update %s set %s = ? where %s = ? ", mainTable.getBindingDBTableName(), bindingDBColumnName, oidColumn.getBindingDBColumnName());
						// The new value is bound first and operatorID second, matching the order
						// of the two placeholders in updateSql.
						dbManager.execPrepareUpdate(updateSql, password, operatorID);
					} else {
						throw new SessionException(1, SessionException.formatMessage(context.getEnv(), 1));
					}
				} else {
					throw new SessionException(1, SessionException.formatMessage(context.getEnv(), 1));
				}
			} else if (OperatorRightsUtil.isAdmin(context)) {
				// Admin path: no old password is read or checked, and only the target row is
				// updated.
				String password = "";
				if (isHashEncrypt(context)) {
					password = getNewPasswordHash(context, rsa, privateKeyStr);
				} else {
					password = getNewPasswordRSA(context, rsa, privateKeyStr);
				}
				String updateSql = String.format("update %s set %s = ? where %s = ? ", mainTable.getBindingDBTableName(), bindingDBColumnName, oidColumn.getBindingDBColumnName());
				dbManager.execPrepareUpdate(updateSql, password, operatorID);
			} else {
				throw new ServiceSecurityException(2, ServiceSecurityException.formatMessage(context.getEnv(), 2));
			}
		} catch (Throwable e) {
			// Every Throwable reaches the hook, including the SessionException and
			// ServiceSecurityException thrown above, and is then rethrown unchanged.
			if (changePWDLogs != null) {
				changePWDLogs.failed(context, e);
			}
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		// Runs only after the try block completed without an exception, so success and failed are
		// never both reported.
		if (changePWDLogs != null) {
			changePWDLogs.success(context);
		}
		return Boolean.TRUE;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ChangePWDCmd();
	}

	@Override
	public String getCmd() {
		return "ChangePWD";
	}

	/**
	 * Any setting other than type 2, and missing settings or login sections, count as RSA mode.
	 */
	private boolean isHashEncrypt(DefaultContext context) {
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaSetting setting = factory.getSetting();
		// 加密类型 2 表示哈希
		if (setting != null && setting.getLogin() != null && (setting.getLogin().getEncryptType() == 2)) {
			return true;
		}
		return false;
	}

	/**
	 * The stored value is Base64 of RSA ciphertext with no hex layer. It is decrypted and compared
	 * with equals, so case and whitespace must match exactly.
	 */
	private boolean rsaCheck(RSA rsa, String pwd, String dbpwd, String privateKeyStr) throws Exception {
		byte[] deskBytes = Base64.decode(dbpwd.getBytes());
		deskBytes = rsa.decryptByPrivate(deskBytes, privateKeyStr);
		String server = new String(deskBytes);

		return pwd.equals(server);
	}

	private boolean hashCheck(String passwordDecryptContent, String dbPassword) throws Exception {
		return SaltHash.validatePassword(passwordDecryptContent, dbPassword);
	}

	/**
	 * Unwraps in order: Base64 decode, read the bytes as hex text, hex decode to ciphertext, RSA
	 * decrypt. For the outer two layers, "NjE2Mg==" decodes to "6162", which becomes the bytes
	 * 0x61 0x62 passed to decryptByPrivate.
	 */
	private String decodePassword(RSA rsa, String password, String privateKeyStr) throws Exception {
		byte[] passwordBytes = Base64.decode(password.getBytes());
		passwordBytes = rsa.decryptByPrivate(Hex.decodeHex(new String(passwordBytes).toCharArray()), privateKeyStr);
		return new String(passwordBytes);
	}

	/**
	 * Decrypts only so the rule checker can see the plaintext. The hex-decoded ciphertext itself
	 * is what gets stored, re-encoded as Base64, which is the form rsaCheck expects.
	 */
	private String getNewPasswordRSA(DefaultContext context, RSA rsa, String privateKeyStr) throws Throwable {
		// Base64 解码
		byte[] newPasswordBytes = Base64.decode(newPassword.getBytes());
		// Hex 解码
		newPasswordBytes = Hex.decodeHex(new String(newPasswordBytes).toCharArray());
		// RSA 解码
		byte[] decryptedBytes = rsa.decryptByPrivate(newPasswordBytes, privateKeyStr);
		// 强密码检查
		String newPassWd = new String(decryptedBytes);
		// The checker gets the plaintext, locale and context; its result is not read here.
		MidPasswordRuleChecker checker = MidPasswordRuleChecker.getInstance();
		checker.check(newPassWd, context.getEnv().getLocale(), context);
		// 最终更新数据库加密内容：Base64 加密
		newPasswordBytes = Base64.encode(newPasswordBytes);
		return new String(newPasswordBytes);
	}

	/**
	 * Uses the same three-layer decode as the old password, runs the same rule check and returns a
	 * fresh salted hash of the plaintext.
	 */
	private String getNewPasswordHash(DefaultContext context, RSA rsa, String privateKeyStr) throws Throwable {
		String passwordDecryptContent = decodePassword(rsa, newPassword, privateKeyStr);
		// 强密码检查
		MidPasswordRuleChecker.getInstance().check(passwordDecryptContent, context.getEnv().getLocale(), context);
		return SaltHash.createHash(passwordDecryptContent);
	}

}
