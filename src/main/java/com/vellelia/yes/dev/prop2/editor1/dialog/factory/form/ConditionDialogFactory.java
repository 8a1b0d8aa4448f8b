/*
 * Opens a ConditionDialog for a MetaCondition and shows the localized "HasSet" text only when its
 * sign has been set, through one lazily created shared instance.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.ConditionDialog;
import com.vellelia.yigo.meta.common.MetaCondition;

public class ConditionDialogFactory implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new ConditionDialog();
	}
	
	private static ConditionDialogFactory instance = null;
	
	public static ConditionDialogFactory getInstance(){
		if(instance == null){
			instance = new ConditionDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		String showText = "";
		if(null != value){
			MetaCondition meta = (MetaCondition)value;
			// A sign of -1 counts as unset and, like a null condition, leaves the text blank;
			// every other sign, including 0, shows "HasSet".
			if(meta.getSign() != -1){
				showText = StringTable.getString("General", "HasSet");
			}
		}
		return showText;
	}

	/**
	 * Returns the condition unchanged, so typed text has no effect.
	 */
	@Override
	public Object toObject(Object value, String text) {
		return value;
	}

	@Override
	public Object getParameter() {
		return null;
	}

}
