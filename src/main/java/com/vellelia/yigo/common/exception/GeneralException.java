package com.vellelia.yigo.common.exception;

/**
 * An error passed on with the code another party reported (a server response, a remote call), kept
 * unchanged.
 */
public class GeneralException extends CoreException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public GeneralException(int code, String message) {
		super(code, message);
		this.code = code;
	}

	@Override
	public int getCode() {
		// The reported code as is, with no group bits; getSubCode gives the same number.
		return code;
	}
}
