package com.vellelia.yes.dev.fxext.control;

/**
 * Receives an ExTextField's text when it differs from the last committed value.
 */
public interface IExTextFieldHandler {
	public void  valueChanged(String value);
}
