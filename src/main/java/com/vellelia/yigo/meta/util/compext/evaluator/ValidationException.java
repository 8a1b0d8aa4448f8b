/*
 * Unchecked exception carrying only a message, so callers can catch it as
 * IllegalArgumentException.
 */
package com.vellelia.yigo.meta.util.compext.evaluator;

public class ValidationException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;

	public ValidationException(final String msg) {
		super(msg);
	}
}
