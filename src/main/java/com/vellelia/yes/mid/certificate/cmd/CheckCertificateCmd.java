/*
 * Verifies a client's certificate signature for an operator. doCmd takes the random text stored in
 * the certificate matcher under the operator ID, removes it, and passes it with the signed text to
 * the context's certificate warehouse, returning that check's result.
 * CreateTextForCheckCertificate must have stored the text first.
 */
package com.vellelia.yes.mid.certificate.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.certificate.CertificateWarehouseProvider;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.CertificateMatcher;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Checks the text signed by the client's certificate against the random text that
 * CreateTextForCheckCertificate made for the operator. The random text is used once.
 */
public class CheckCertificateCmd extends DefaultServiceCmd {
	private long userID = -1L;
	private int mode = 1;
	private String signedStr;

	public CheckCertificateCmd() {
	}

	public CheckCertificateCmd(long userID, int mode, String signedStr) {
		this.userID = userID;
		this.mode = mode;
		this.signedStr = signedStr;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argumentMap) throws Throwable {
		this.userID = TypeConvertor.toLong(argumentMap.get("userid"));
		this.mode = TypeConvertor.toInteger(argumentMap.get("mode"));
		this.signedStr = TypeConvertor.toString(argumentMap.get("signedstr"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The matcher key is the operator ID as a string, e.g. 42 gives "42", so the text must
		// have been stored under that same string.
		String key = TypeConvertor.toString(this.userID);
		CertificateMatcher matcher = CertificateMatcher.getInstance();
		String random = matcher.getValue(key);
		// The text is removed before the checks, so a failed or empty attempt still uses it up and
		// the client must ask for new text to try again.
		matcher.remove(key);
		if (random == null || this.signedStr == null || this.signedStr.isEmpty()) {
			throw new CertificateException(1, "Certificate not found or expired!");
		}
		return CertificateWarehouseProvider.getCertificateWarehouse(context).check(context, this.userID, null, random, this.signedStr);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CheckCertificateCmd();
	}

	@Override
	public String getCmd() {
		return "CheckCertificate";
	}
}
