/*
 * A CoreException carrying a caller-given code and message, with BASE_ERROR as its only defined
 * code and 32786 as its group number.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.common.exception.CoreException;

public class UserException extends CoreException {
	
	public static final int BASE_ERROR = 1;
	
	private static final long serialVersionUID = 1L;
	
	public UserException(int errorCode, String errorMsg) {
		super(errorCode, errorMsg);
	}

	protected int getGroupCode() {
		return 32786;
	}
}
