/*
 * Adapts impl_DicItemFilterDialog to the property editor's dialog contract for dictionary item
 * filter collections. getDialog creates the dialog that showInDialog, getResult and
 * updateDialogContent forward to, so it must run first. getInstance lazily keeps one shared
 * adapter.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_DicItemFilterDialog;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DictItemFliterDialog extends AbstractPropDialog {
	private Object value = null;
	private impl_DicItemFilterDialog impl = null;
	private static DictItemFliterDialog instance = null;

	public DictItemFliterDialog() {

	}

	/**
	 * Each call replaces impl with a new dialog bound to the given object.
	 */
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property prop) {
		impl = new impl_DicItemFilterDialog(object);
		return impl;
	}

	@Override
	public void showInDialog(Object obj) {
		value = obj;
		impl.showContent(value);
	}

	@Override
	public Object getResult() {
		this.value = this.impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property prop) {
		impl.updateDialogContent(env, object, prop);
	}
	
	public static DictItemFliterDialog getInstance() {
		if (instance == null) {
			instance = new DictItemFliterDialog();
		}
		return instance;
	}

	/**
	 * A null or empty collection shows as an empty string; one or more filters show the localized
	 * "HasSet" text.
	 */
	@Override
	public String toString(Object value) {
		String s = "";
		if (value != null) {
			MetaItemFilterCollection items = (MetaItemFilterCollection) value;
			if (items.size() > 0) {
				s = StringTable.getString("General", "HasSet");
			}
		}
		return s;
	}
	
	/**
	 * Typed text is ignored and the existing value is returned, so filters change only through the
	 * dialog.
	 */
	public Object toObject(Object value, String newValue) {
		return value;
	}

}
