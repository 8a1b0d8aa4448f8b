package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.common.exception.CoreException;

/**
 * A failed user certificate / fingerprint check at login (code 1: certificate or fingerprint not
 * found, expired or not matching; 8: the certificate store could not be reached).
 */
public class CertificateException extends CoreException {

	private static final long serialVersionUID = 1L;

	public CertificateException(int errorCode, String errorMsg) {
		super(errorCode, errorMsg);
	}
}
