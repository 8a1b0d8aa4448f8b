/*
 * Switches rights by fingerprint: updateRight asks the certificate warehouse for the operator ID
 * tied to the fingerprint given at construction and returns that ID. RightUtils.checkFingerprint
 * performs the same check.
 */
package com.vellelia.yes.mid.certificate.rightchange;

import com.vellelia.yes.mid.certificate.CertificateWarehouseProvider;
import com.vellelia.yigo.mid.base.CertificateException;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FingerprintRightChange implements IRightChange {

	private String fingerPrint = null;

	public FingerprintRightChange(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.vellelia.yes.mid.certificate.rightchange.IRightChange#updateRight(com.vellelia.yigo.mid.base.DefaultContext)
	 */
	@Override
	public long updateRight(DefaultContext context) throws Throwable {
		long longValue = CertificateWarehouseProvider.getCertificateWarehouse(context).getOperatorIDByFingerprint(context, this.fingerPrint);
		// An ID of zero or below means no match and ends in CertificateException code 1.
		if (longValue <= 0)
			throw new CertificateException(1, "Fingerprint check error!");
		return longValue;
	}

}
