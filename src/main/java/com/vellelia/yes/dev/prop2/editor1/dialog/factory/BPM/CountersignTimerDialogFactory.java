/*
 * Supplies CountersignTimerDialog instances, and getInstance lazily creates a shared factory.
 * Display text does not inspect the value. Any non-null value shows the fixed text
 * "TimerItemCollection", even an empty one, and null shows "". toObject returns the current object
 * unchanged, ignoring the string, and getParameter returns null.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.CountersignTimerDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;

public class CountersignTimerDialogFactory implements IPropertyDialogFactory{

	public CountersignTimerDialogFactory(){
		
	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop) {
		return new CountersignTimerDialog();
	}
	
	private static CountersignTimerDialogFactory instance = null;
	
	public static CountersignTimerDialogFactory getInstance(){
		if(instance == null){
			instance = new CountersignTimerDialogFactory();
		}
		
		return instance;
	}

	@Override
	public String toString(Object value) {
		String showText = "";
		if(value != null){
			// No cast happens here, so a value of any type is accepted.
			showText = "TimerItemCollection";
		}
		return showText;
	}

	@Override
	public Object toObject(Object value, String strValue) {
		return value;
	}

	@Override
	public Object getParameter() {
		return null;
	}

}
