/*
 * Per-user certificate store keyed by a Long user code that loads each user's RSA private key from
 * a keystore file under the server's certificate path. It checks a signed value by decrypting its
 * Base64 text with that key and comparing the result to the expected data; the fingerprint check
 * reuses this comparison.
 */
package com.vellelia.yes.mid.certificate;

import com.vellelia.yes.common.util.CertificateBase64Utils;
import com.vellelia.yes.common.util.RSAEncrypt;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;

public class UserCertificateWarehouseForFile extends AbstractCertificateWarehouse<Long> {

	@Override
	protected void initKeyAndAlias(DefaultContext ctx) throws Throwable {
		return;
	}

	@Override
	public boolean contain(Long userCode) {
		// Every user code is reported as present; no file lookup happens here.
		return true;
	}

	@Override
	protected PrivateKey getPrivateKey(DefaultContext ctx, Long userCode, String password) throws Throwable {
        // User code 1001 loads file "1001.keystore" and also passes "1001" as text.
        return RSAEncrypt.loadPrivateKeyByFile(ServerSetting.getInstance().getCertificatePath(), userCode + ".keystore",
                TypeConvertor.toString(userCode),
                password);
	}

	@Override
	protected boolean doCheck(String data, String signed, PrivateKey privateKey) {
        try {
            // Any decrypt or Base64 failure is caught below and yields false.
            byte[] txt = RSAEncrypt.decrypt((RSAPrivateKey) privateKey, CertificateBase64Utils.decode(signed));
            // Decodes with the platform default charset.
            String decryptData = new String(txt);
            return decryptData.equals(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
	}

	@Override
	protected String getFingerprint(DefaultContext ctx, Long key) throws Throwable {
		return null;
	}

	@Override
	protected void doCheckFingerprint(String fingerprint, String keyStr, String signed, PrivateKey privateKey) {
		// Key "abc" and fingerprint "f1" must decrypt to "abc|f1".
		if (!doCheck(keyStr + "|" + fingerprint, signed, privateKey)) {
			throw new CertificateException(1, "Fingerprint check error!");
		}
	}

	@Override
	public Long getOperatorIDByFingerprint(DefaultContext ctx, String fingerprint) throws Throwable {
		return null;
	}
}
