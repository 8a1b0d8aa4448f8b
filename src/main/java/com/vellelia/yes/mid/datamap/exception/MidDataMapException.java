/*
 * Core exception for data-map failures, reported under group code 0x800D; MAP_VALUE_ERROR is one
 * error id for the constructor.
 */
package com.vellelia.yes.mid.datamap.exception;

import com.vellelia.yigo.common.exception.CoreException;

public class MidDataMapException extends CoreException {
	private static final long serialVersionUID = 1L;

	public static final int MAP_VALUE_ERROR = 1;
	public MidDataMapException(int errorID, String message) {
		super(errorID, message);
	}

	protected int getGroupCode() {
		return 0x800D;
	}
}
