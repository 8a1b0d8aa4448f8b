/*
 * Supplies OperationCollectionDialog instances and renders a MetaOperationCollection as display
 * text. getInstance lazily creates a shared factory, though the constructor is public too.
 * toObject ignores the edited string and returns the current object, so operations change only
 * through the dialog. getParameter returns null.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.OperationCollectionDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;

public class OperationCollectionDialogFactory implements IPropertyDialogFactory{

	public OperationCollectionDialogFactory(){

	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop) {
		return new OperationCollectionDialog();
	}

	private static OperationCollectionDialogFactory instance = null;

	public static OperationCollectionDialogFactory getInstance(){
		if(instance == null){
			instance = new OperationCollectionDialogFactory();
		}

		return instance;
	}

	@Override
	public String toString(Object value) {
		// Null or size 0 gives ""; size 4 gives the localized General/HasSet text; any
		// non-MetaOperationCollection value throws on the cast.
		String showText = "";
		if(value != null){
			MetaOperationCollection meta = (MetaOperationCollection) value;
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
