/*
 * Connects the property editor to an impl_ParticipatorCollectionDialog. getDialog builds a new
 * impl, and showInDialog, getResult and updateDialogContent all forward to it. getDialog must
 * therefore run before any of those three, or impl is still null. Callers share one object
 * obtained through getInstance. The text form is a localized "HasSet" label when the collection
 * has entries, and toObject passes the object back unchanged.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_ParticipatorCollectionDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class ParticipatorCollectionDialog extends AbstractPropDialog {

	/**
	 * Holds the value last passed to showInDialog, replaced by whatever getResult reads back from
	 * the impl.
	 */
	private Object value = null;
	private impl_ParticipatorCollectionDialog impl = null;
	private static ParticipatorCollectionDialog instance = null;
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property){
		// Each call replaces the previous impl, so later forwarding calls reach the dialog created
		// most recently.
		this.impl = new impl_ParticipatorCollectionDialog();
		return this.impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		this.impl.showContent(value);
	}

	@Override
	public Object getResult() {
		this.value = this.impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv context, IPropertyObject object,	Property propertyEx) {
		this.impl.updateDialogContent(context, object, propertyEx);
	}

	/**
	 * Created on the first call and returned on every later call, so all callers share the impl
	 * field.
	 */
	public static ParticipatorCollectionDialog getInstance() {
		if(instance == null) {
			instance = new ParticipatorCollectionDialog();
		}
		return instance;
	}
	
	@Override
	public String toString(Object value) {
		String str = "";
		// Null or an empty collection gives an empty string; any other value must be a
		// MetaParticipatorCollection, or the cast throws.
		if(value != null && ((MetaParticipatorCollection)value).size() > 0) {
			str = StringTable.getString("General", "HasSet");
		}
		return str;
	}

	@Override
	public Object toObject(Object strObj, String str) {
		// The object goes back unchanged and the display text is ignored, since toString only
		// yields a label.
		return strObj;
	}
}
