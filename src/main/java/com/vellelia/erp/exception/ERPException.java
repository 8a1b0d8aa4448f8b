/*
 * Unchecked exception for ERP errors whose constructors build the message from a cause, a plain
 * string, or a pattern with arguments formatted by ERPStringUtil, optionally localized through an
 * Env.
 */
package com.vellelia.erp.exception;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.env.Env;

public class ERPException extends RuntimeException {

	/**
	 * 序列化唯一id.
	 */
	private static final long serialVersionUID = -623254467603299129L;

	public ERPException(Throwable cause) {
		// Only the cause's simple class name and message go into the text; the cause itself is not
		// chained.
		super(ERPStringUtil.formatMessage("{}: {}", cause.getClass().getSimpleName(), cause.getMessage()));
	}

	public ERPException(String message) {
		super(message);
	}

	public ERPException(String message, Throwable cause) {
		super(message, cause);
	}

	public ERPException(String message, Object... args) {
		super(ERPStringUtil.formatMessage(message, args));
	}
	
	/** The message is looked up as a localized string for the environment's locale, then formatted. */
	public ERPException(Env env, String message, Object... args) {
		super(ERPStringUtil.formatMessage(env, message, args));
	}

	public ERPException(Throwable cause, String message, Object... args) {
		super(ERPStringUtil.formatMessage(message, args), cause);
	}
}
