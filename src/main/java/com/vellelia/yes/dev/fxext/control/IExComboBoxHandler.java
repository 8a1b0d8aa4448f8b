package com.vellelia.yes.dev.fxext.control;

/**
 * Receives an ExComboBox's current value whenever its selected index changes outside setValueEx.
 */
public interface IExComboBoxHandler {
	public void valueChanged(Object value);
}
