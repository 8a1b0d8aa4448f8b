/*
 * Changes an operator's stored password. Arguments come in through dealArguments or the setters.
 * doCmd then either checks the caller's current password, when the caller is changing their own,
 * or requires admin rights, when changing someone else's. In both cases it validates and encodes
 * the new password and updates the operator row. Incoming passwords are Base64 of hex-encoded RSA
 * ciphertext and are decrypted with the PrivateKey system parameter. They are stored either as a
 * salted hash (login encrypt type 2) or as Base64 RSA ciphertext. An optional configured
 * IChangePWDProcess hears of success or failure, and each IAuthLogProcess provider is told after
 * an update.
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
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.auth.IAuthLogProcess;
import com.vellelia.yigo.mid.auth.IChangePWDProcess;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.para.SysPara;
import com.vellelia.yigo.struct.env.Env;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ServiceLoader;

import org.apache.commons.codec.binary.Hex;

public class ChangePWDCmd extends DefaultServiceCmd {
	private long operatorID = 0;
	private String password = "";
	private String newPassword = "";
	
	/**
	 * Static, so the loaded providers are shared by every command instance and iterated after each
	 * successful update.
	 */
	private static ServiceLoader<IAuthLogProcess> authLogProcesses = ServiceLoader.load(IAuthLogProcess.class);
	
	public void setOperatorID(long operatorID){
		this.operatorID = operatorID;
	}
	     
	public void setPassword(String password){
		this.password = password;
	}

	public void setNewPassword(String newPassword){
		this.newPassword = newPassword;
	}
	
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> map) throws Throwable {
		// password and newPassword must hold the encoded form that decodePassword unwraps, not
		// plain text.
		this.operatorID = TypeConvertor.toLong(map.get("operatorID"));
		this.password = TypeConvertor.toString(map.get("password"));
		this.newPassword = TypeConvertor.toString(map.get("newPassword"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        // The SQL uses the database names bound to the OID, Name and Password columns of
        // SYS_Operator in metadata, not literal column names.
        MetaTable metaTable = metaFactory.getDataObject("Operator").getTableCollection().get("SYS_Operator");
        MetaColumn idMetaColumn = metaTable.getOIDColumn();
        MetaColumn passwordMetaColumn = metaTable.get("Password");
        MetaColumn nameMetaColumn = metaTable.get("Name");
        
        Env env = context.getVE().getEnv();
        MidVE midVE = context.getVE();
        MetaSetting metaSetting = metaFactory.getSetting();
        MetaLoginSetting metaSLoginSetting;
        String className;
        IChangePWDProcess process = null;
        // The hook is created only when login settings name a non-empty class; otherwise process
        // stays null and both callbacks are skipped.
        if ((metaSetting != null) && (metaSLoginSetting = metaSetting.getLogin()) != null) {
    		className = metaSLoginSetting.getChangePwdProcess();
        	if (className != null && !className.isEmpty()) {
	        	process = (IChangePWDProcess)ReflectHelper.newInstance(midVE, className);
        	}
		}
        
        long currentUserID = env.getUserID();
        String passwordColumn = passwordMetaColumn.getBindingDBColumnName();
        
        IDBManager iDBManager = context.getDBManager();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        RSA rsa = new RSA();
        String loadPrivateKey = SysPara.getInstance().get("PrivateKey");
        String newPasswordEnc;
        try {
            // Only a user changing their own password must prove the old one; any other target
            // takes the admin branch, which skips that check.
            if (currentUserID == this.operatorID) {
            	String str = String.format("select %s,%s,%s from %s where %s = ?"
                		, idMetaColumn.getBindingDBColumnName()
                		, nameMetaColumn.getBindingDBColumnName()
                		, passwordColumn
                		, metaTable.getBindingDBTableName()
                		, idMetaColumn.getBindingDBColumnName());
                statement = iDBManager.preparedQueryStatement(str);
                PSArgs args = new PSArgs();
                args.addLongArg(this.operatorID);
                resultSet = iDBManager.executeQuery(statement, str, args);
                if (resultSet.next()) {
                	String pwd = resultSet.getString(passwordColumn);
                	String inputPassword = decodePassword(rsa, password, loadPrivateKey);
        			boolean isMatch;
            		// In hash mode the input is checked against the salted hash; otherwise the
            		// stored value is RSA-decrypted and compared as plain text.
            		if (isHashEncrypt(context)) {
            			isMatch = hashCheck(inputPassword, pwd);
    				} else {
    					isMatch = rsaCheck(rsa, inputPassword, pwd, loadPrivateKey);
    				}
					// A wrong password and a missing row raise the same WRONG_PASSWORD_OR_NO_USER
					// error, so the caller cannot tell them apart.
					if (!isMatch) {
						throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER, new Object[0]));
					}
					if (isHashEncrypt(context)) {
						// In hash mode the rule check happens here, before hashing; in RSA mode
						// getNewPasswordRSA runs it itself. Either way, no unchecked password is
						// written.
						MidPasswordRuleChecker.getInstance().check(decodePassword(rsa, newPassword, loadPrivateKey), context.getEnv().getLocale(), context);
						newPasswordEnc = getNewPasswordHash(rsa, loadPrivateKey);
					} else {
						newPasswordEnc = getNewPasswordRSA(context, rsa, loadPrivateKey);
					}
					str = String.format("update %s set %s = ? where %s = ? ", metaTable.getBindingDBTableName(),
							passwordColumn, idMetaColumn.getBindingDBColumnName());
					iDBManager.execPrepareUpdate(str, new Object[]{newPasswordEnc, Long.valueOf(this.operatorID)});
	            } else {
	                throw new SessionException(SessionException.WRONG_PASSWORD_OR_NO_USER, SessionException.formatMessage(context.getEnv(), SessionException.WRONG_PASSWORD_OR_NO_USER, new Object[0]));
				}
            } else {
            	boolean admin = OperatorRightsUtil.isAdmin(context);
                if (!admin) {
                	throw new ServiceSecurityException(ServiceSecurityException.NO_PERMISSION, ServiceSecurityException.formatMessage(context.getEnv(), ServiceSecurityException.NO_PERMISSION, new Object[0]));
				}
            	if (isHashEncrypt(context)) {
					MidPasswordRuleChecker.getInstance().check(decodePassword(rsa, newPassword, loadPrivateKey), context.getEnv().getLocale(), context);
					newPasswordEnc = getNewPasswordHash(rsa, loadPrivateKey);
				} else {
					newPasswordEnc = getNewPasswordRSA(context, rsa, loadPrivateKey);
				}
            	String str = String.format("update %s set %s = ? where %s = ? ", metaTable.getBindingDBTableName(),
						passwordColumn, idMetaColumn.getBindingDBColumnName());
            	iDBManager.execPrepareUpdate(str, new Object[]{newPasswordEnc, Long.valueOf(this.operatorID)});
			}
            // Listeners run only after the update succeeds, and they receive the stored encoded
            // value, not the plain text.
            for (IAuthLogProcess authLogProcess : authLogProcesses) {
            	authLogProcess.postChangePWD(context, this.operatorID, newPasswordEnc);
            }
        } catch (Throwable e) {
        	// The hook is told of every failure, including rule violations and permission errors,
        	// and then the original error is rethrown unchanged.
        	if (process != null) {
        		process.failed(context, e);
			}
        	throw e;
        } finally {
            // These are only opened on the self-service path; on the admin path both stay null and
            // nothing is closed.
            if (statement != null) {
                statement.close();
            }
            if (resultSet != null) {
                resultSet.close();
            }
        }
        // This is reached only when nothing was thrown, so success and failed are never both
        // called for one request.
        if (process != null) {
        	process.success(context);
		}
        return Boolean.TRUE;
    }

    /**
     * A new instance is returned because the arguments live in fields and must not be shared
     * between requests.
     */
    public IServiceCmd<DefaultContext> newInstance() {
        return new ChangePWDCmd();
    }

    public String getCmd() {
        return "ChangePWD";
    }
    
    /**
     * This is read from settings on every call. Only encrypt type 2 selects hashing; missing
     * settings or any other value fall back to RSA.
     */
    private boolean isHashEncrypt(DefaultContext context) {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaSetting metaSetting = metaFactory.getSetting();
		if (metaSetting != null && metaSetting.getLogin() != null) {
			if (metaSetting.getLogin().getEncryptType() == 2) {
				return true;
			}
		}
		return false;
	}
    
	/**
	 * Despite its name, dbPlainPwd is the decrypted user input. The stored value is Base64 of the
	 * raw ciphertext, with no hex layer, unlike the incoming form.
	 */
	private boolean rsaCheck(RSA rsa, String dbPlainPwd, String dbPwd, String key) throws Exception {
		dbPwd = new String(rsa.decryptByPrivate(Base64.decode(dbPwd.getBytes()), key));
		return dbPlainPwd.equals(dbPwd);
	}

	private boolean hashCheck(String inputPwd, String dbPwd) throws Exception {
		return SaltHash.validatePassword(inputPwd, dbPwd);
	}
	
	/**
	 * The input is unwrapped in three layers. For example, Base64 that decodes to the text "0a1b"
	 * becomes the bytes 0x0a 0x1b, and those bytes are RSA-decrypted with the private key. The
	 * bytes become a String in the platform default charset.
	 */
	private String decodePassword(RSA rsa, String newPassword, String loadPrivateKey) throws Exception {
		byte[] tmp = Base64.decode(newPassword.getBytes());
		byte[] encodeByte = Hex.decodeHex(new String(tmp).toCharArray());
		byte[] decodebytes = rsa.decryptByPrivate(encodeByte, loadPrivateKey);
		return new String(decodebytes);
	}
	
	/**
	 * The password is decrypted only so its rules can be checked. The stored value is Base64 of
	 * the same ciphertext bytes without the hex layer, which is the form rsaCheck later reads.
	 */
	private String getNewPasswordRSA(DefaultContext context, RSA rsa, String loadPrivateKey) throws Throwable {
		byte[] tmp = Base64.decode(newPassword.getBytes());
        byte[] encodeNewPwds = Hex.decodeHex(new String(tmp).toCharArray());
		byte[] decodebytes = rsa.decryptByPrivate(encodeNewPwds, loadPrivateKey);
        String decryptedPward = new String(decodebytes);
		//校验新密码是否符合设置
        MidPasswordRuleChecker.getInstance().check(decryptedPward, context.getEnv().getLocale(), context);
		return new String(Base64.encode(encodeNewPwds));
	}
	
	/**
	 * The caller must run the rule check first; only the hash of the decrypted plain text is
	 * returned.
	 */
	private String getNewPasswordHash(RSA rsa, String loadPrivateKey) throws Throwable {
		String decodebytes = decodePassword(rsa, newPassword, loadPrivateKey);
		return SaltHash.createHash(decodebytes);
	}

    public boolean getNeedServiceRight() {
        return true;
    }
}
