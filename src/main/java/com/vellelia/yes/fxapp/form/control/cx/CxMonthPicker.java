/*
 * Subclass of MonthPicker that only calls its no-argument constructor, adding nothing.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxwd.control.MonthPicker;

public class CxMonthPicker extends MonthPicker {
	
	public CxMonthPicker(){
		super();
	}
}
