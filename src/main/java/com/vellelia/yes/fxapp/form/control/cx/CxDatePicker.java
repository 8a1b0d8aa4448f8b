/*
 * Declares a DateTimePicker subclass whose constructor adds no setup of its own.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxwd.control.DateTimePicker;

/**
 * 日期控件
 */
public class CxDatePicker extends DateTimePicker {

	public CxDatePicker() {
		
	}
}
