package com.vellelia.yes.fxapp.base;

import com.vellelia.yigo.common.exception.CoreException;

/**
 * An error of the desktop client itself (not of the server or the meta), with its code and
 * message.
 */
public class AppException extends CoreException {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	public AppException(int errorID, String message) {
		super(errorID, message);
	}
}
