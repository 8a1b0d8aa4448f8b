/*
 * Opens a TimerItemCollectionDialog for timer items and summarises the current
 * MetaTimerItemCollection as the localized "HasSet" text when it holds any item, and as blank
 * otherwise.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.TimerItemCollectionDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;

public class TimerItemCollectionDialogFactory  implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new TimerItemCollectionDialog();
	}
	
	private static TimerItemCollectionDialogFactory instance = null;
	
	public static TimerItemCollectionDialogFactory getInstance(){
		if(instance == null){
			instance = new TimerItemCollectionDialogFactory();
		}
		return instance;
	}

	/**
	 * The cast is unchecked, so the value must be null or a MetaTimerItemCollection; null and an
	 * empty collection both give the empty string.
	 */
	@Override
	public String toString(Object value) {
		String showText = "";
		if(null != value){
			MetaTimerItemCollection meta = (MetaTimerItemCollection)value;
			if(meta.size() > 0){
				showText = StringTable.getString("General", "HasSet");
			}
		}
		return showText;
	}

	/**
	 * Text is ignored; the collection is edited only through the dialog, so the stored value
	 * passes through as is.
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
