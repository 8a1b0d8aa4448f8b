/*
 * Keeps operator certificates in one database table, keyed by operator ID. Loading reads the alias
 * of each row with flag 1. Later lookups fetch the private key or fingerprint only from rows with
 * flag 1 whose start and end times include the database's current time. Checks Base64-decode the
 * signed text, decrypt it with that RSA private key and compare the plaintext with the expected
 * string.
 */
package com.vellelia.yes.mid.certificate;

import com.vellelia.yes.common.util.CertificateBase64Utils;
import com.vellelia.yes.common.util.RSAEncrypt;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.util.Date;

public class UserCertificateWarehouseForDB extends AbstractCertificateWarehouse<Long> {
    private static String PRIVATE_KEY = "PrivateKey";
    private static String ALIAS = "Alias";
    private static String FINGERPRINT = "Fingerprint";
    private static String USER_KEY = "OperatorID";
    private static String OPERATORID = "OperatorID";
    private static String CERTIFICATE_TABLENAME = "sys_operatorcertificate";

	@Override
	protected void initKeyAndAlias(DefaultContext ctx) throws Throwable {
        StringBuilder builder = new StringBuilder();
        builder.append("select ").append(USER_KEY).append(",").append(ALIAS);
        builder.append(" from ").append(CERTIFICATE_TABLENAME).append(" where flag=1");
        DataTable dt = ctx.getDBManager().execQuery(builder.toString());
        // If two active rows share an operator ID, the alias from the row read later replaces the
        // earlier one.
        dt.beforeFirst();
        while (dt.next()) {
            this.addKey(dt.getLong(USER_KEY), dt.getString(ALIAS));
        }
	}

	@Override
	protected PrivateKey getPrivateKey(DefaultContext ctx, Long userCode, String password) throws Throwable {
        IDBManager dbManager = ctx.getDBManager();
        // The time comes from the database, so validity is judged by the database clock; both
        // bounds are inclusive, and when several rows match only the first is used.
        Date curTime = new Date(dbManager.getCurTime());
        StringBuilder builder = new StringBuilder();
        builder.append("select ").append(PRIVATE_KEY).append(" from ").append(CERTIFICATE_TABLENAME).append(" where operatorid=? and starttime<=? and endtime>=? and flag=1");
        DataTable dt = dbManager.execPrepareQuery(builder.toString(), new Object[]{userCode, curTime, curTime});
        if (dt.size() == 0) {
            throw new CertificateException(1, "Certificate not found or expired!");
        } else {
            dt.first();
            return RSAEncrypt.loadPrivateKeyByStr(dt.getString(PRIVATE_KEY));
        }
	}

	@Override
	protected boolean doCheck(String data, String signed, PrivateKey privateKey) {
        try {
            byte[] txt = RSAEncrypt.decrypt((RSAPrivateKey) privateKey, CertificateBase64Utils.decode(signed));
            // Decrypted bytes are decoded with the platform default charset; any failure in
            // decoding, decryption or the cast is printed and reported as false rather than
            // thrown.
            String decryptData = new String(txt);
            return decryptData.equals(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
	}

	@Override
	protected String getFingerprint(DefaultContext ctx, Long operatorID) throws Throwable {
        IDBManager dbManager = ctx.getDBManager();
        Date curTime = new Date(dbManager.getCurTime());
        StringBuilder builder = new StringBuilder();
        builder.append("select ").append(FINGERPRINT).append(" from ").append(CERTIFICATE_TABLENAME).append(" where operatorid=? and starttime<=? and endtime>=? and flag=1");
        DataTable dt = dbManager.execPrepareQuery(builder.toString(), new Object[]{operatorID, curTime, curTime});
        if (dt.size() == 0) {
            throw new CertificateException(1, "Fingerprint not found or expired!");
        } else {
            dt.first();
            return dt.getString(FINGERPRINT);
        }
	}

	@Override
	protected void doCheckFingerprint(String fingerprint, String keyStr, String signed, PrivateKey privateKey) {
        try {
            byte[] txt = RSAEncrypt.decrypt((RSAPrivateKey) privateKey, CertificateBase64Utils.decode(signed));
            String decryptData = new String(txt);
            StringBuilder builder = new StringBuilder();
            // The expected plaintext is the key text, a bar, then the stored fingerprint: key text
            // abc and fingerprint F1 give abc|F1.
            builder.append(keyStr).append("|").append(fingerprint);
            if (false == decryptData.equals(builder.toString())) {
                throw new CertificateException(1, "Fingerprint check error!");
            }
        } catch (Exception e) {
            // The mismatch exception thrown above is unchecked and is caught here too, so a
            // mismatch and a decryption failure end in the same exception and message.
            throw new CertificateException(1, "Fingerprint check error!");
        }
	}

	@Override
	public Long getOperatorIDByFingerprint(DefaultContext ctx, String fingerprint) throws Throwable {
        IDBManager dbManager = ctx.getDBManager();
        Date curTime = new Date(dbManager.getCurTime());
        StringBuilder builder = new StringBuilder();
        builder.append("select ").append(OPERATORID).append(" from ").append(CERTIFICATE_TABLENAME)
        .append(" where starttime<=? and endtime>=? and flag=1")
        .append(" and fingerprint=?");
        // Parameter order follows the placeholders: two times for the validity window, then the
        // fingerprint.
        DataTable dt = dbManager.execPrepareQuery(builder.toString(), new Object[]{curTime, curTime, fingerprint});
        if (dt.size() == 0) {
            // No active match yields -1 instead of null or an exception; with several matches the
            // first row's operator ID is returned.
            return -1l;
        } else {
            dt.first();
            return dt.getLong(OPERATORID);
        }
	}

}
