package com.vellelia.yes.common.json;

import com.vellelia.yigo.common.exception.CoreException;

/**
 * An object could not be written to or read from JSON.
 */
public class SerializationException extends CoreException {

	private static final long serialVersionUID = 1L;

	public SerializationException(int subCode, String message) {
		super(subCode, message);
	}

	public SerializationException(int subCode, String message, Throwable cause) {
		super(subCode, message, cause);
	}

	@Override
	protected int getGroupCode() {
		// Every instance reports this group code. The subCode given to the constructor tells
		// errors apart.
		return 0x8002;
	}
}
