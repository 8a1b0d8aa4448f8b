/*
 * Supplies AuditTimerDialog instances and renders a MetaTimerItemCollection as display text.
 * getInstance lazily creates a shared factory, but the constructor is public. toObject ignores the
 * typed string and returns the current object, so changes come only through the dialog.
 * getParameter returns null.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.AuditTimerDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;

public class AuditTimerDialogFactory implements IPropertyDialogFactory{

	public AuditTimerDialogFactory(){

	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop) {
		return new AuditTimerDialog();
	}

	private static AuditTimerDialogFactory instance = null;

	public static AuditTimerDialogFactory getInstance(){
		if(instance == null){
			instance = new AuditTimerDialogFactory();
		}

		return instance;
	}

	@Override
	public String toString(Object value) {
		// A null value or one with size 0 shows ""; size 1 or more shows the localized
		// General/HasSet text.
		String showText = "";
		if(value != null){
			MetaTimerItemCollection meta = (MetaTimerItemCollection) value;
			if(meta.size() > 0){
				showText = StringTable.getString("General", "HasSet");
			}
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
