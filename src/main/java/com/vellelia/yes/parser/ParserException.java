/*
 * Defines the exception for parser errors, carrying one of seven numeric error codes under a
 * single fixed group code.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.common.exception.CoreException;

public class ParserException extends CoreException {
	private static final long serialVersionUID = 1L;
	/**
	 * Error codes numbered 1 to 7, meant to be passed as errorCode to the constructor.
	 */
	public static final int INCOMPLETE_INPUT = 1;
	public static final int INVALID_INPUT = 2;
	public static final int INCOMPATIBLE_TYPE = 3;
	public static final int UNEXPECTED_INPUT = 4;
	public static final int UNIMPLEMENTED_FUNCTION = 5;
	public static final int CUSTOM_EXCEPTION = 6;
	public static final int UNEQUAL_PARAM_NUM = 7;

	public ParserException(int errorCode, String message) {
		super(errorCode, message);
	}

	@Override
	protected int getGroupCode() {
		// Fixed for every instance; only the constructor's error code varies between parser
		// errors.
		return 0x8001;
	}

}
