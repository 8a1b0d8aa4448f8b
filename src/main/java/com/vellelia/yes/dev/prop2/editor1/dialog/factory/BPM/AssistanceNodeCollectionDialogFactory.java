/*
 * Supplies AssistanceNodeCollectionDialog instances for a property and renders its
 * MetaAssistanceCollection value as display text. getInstance lazily creates one shared factory,
 * although the public constructor also allows other instances. toObject hands back the existing
 * object unchanged, so edits come only from the dialog, and getParameter supplies no parameter.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.AssistanceNodeCollectionDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;

public class AssistanceNodeCollectionDialogFactory implements IPropertyDialogFactory{

	public AssistanceNodeCollectionDialogFactory(){

	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop) {
		return new AssistanceNodeCollectionDialog();
	}

	private static AssistanceNodeCollectionDialogFactory instance = null;

	public static AssistanceNodeCollectionDialogFactory getInstance(){
		if(instance == null){
			instance = new AssistanceNodeCollectionDialogFactory();
		}

		return instance;
	}

	@Override
	public String toString(Object value) {
		// Null or empty collections give "", and one with size 3 gives the localized
		// General/HasSet text; a value of any other type fails the cast.
		String showText = "";
		if(value != null){
			MetaAssistanceCollection meta = (MetaAssistanceCollection) value;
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
