/*
 * Supplies ParticipatorCollectionDialog instances and renders a MetaParticipatorCollection value
 * as display text. getInstance lazily builds one shared factory, but the public constructor
 * permits others. toObject returns the existing object and discards the typed string, so
 * participators change only through the dialog, and getParameter returns null.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.ParticipatorCollectionDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;

public class ParticipatorCollectionDialogFactory implements IPropertyDialogFactory{

	public ParticipatorCollectionDialogFactory(){

	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop) {
		return new ParticipatorCollectionDialog();
	}
	
	private static ParticipatorCollectionDialogFactory instance = null;
	
	public static ParticipatorCollectionDialogFactory getInstance(){
		if(instance == null){
			instance = new ParticipatorCollectionDialogFactory();
		}
		
		return instance;
	}

	@Override
	public String toString(Object value) {
		// Null or an empty collection leaves ""; a collection of size 1 yields the localized
		// General/HasSet text.
		String showText = "";
		if(value != null){
			MetaParticipatorCollection meta = (MetaParticipatorCollection) value;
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
