package com.vellelia.yigo.common.exception;

import org.json.JSONObject;

/**
 * Base of the program's errors. Each subclass names its group of errors by getGroupCode; the code
 * of an error is its group code in the high 16 bits and its sub code in the low 16 bits.
 */
public class CoreException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int subCode;

	public CoreException(int subCode, String message) {
		super(message);
		this.subCode = subCode;
	}

	public CoreException(int subCode, String message, Throwable cause) {
		super(message, cause);
		this.subCode = subCode;
	}

	/** The group of this kind of error; 0 for errors outside any group. */
	protected int getGroupCode() {
		// With group 0, getCode is the sub code's low 16 bits.
		return 0;
	}

	public int getSubCode() {
		return subCode;
	}

	public int getCode() {
		// Group 2 and sub code 5 give 0x00020005 = 131077. The mask keeps a negative sub code out
		// of the group bits: -1 becomes 0xFFFF.
		return (getGroupCode() << 16) | (subCode & 0xFFFF);
	}

	/** The error as the clients read it: {"error_code": getCode(), "error_info": message}. */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("error_code", getCode());
		json.put("error_info", getMessage());
		return json;
	}
}
