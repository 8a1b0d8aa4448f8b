/*
 * Edits list box items through impl_CheckListItemsDialog and converts them to and from a single
 * line of text. getDialog must run before the forwarding methods because it creates the dialog
 * they use. toString writes each item as {Key:k,Caption:c,Value:v}, joined by semicolons, with
 * "null" standing for an empty caption or value, and toObject parses that form back.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_CheckListItemsDialog;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class CheckListItemsDialog extends AbstractPropDialog {
	private Object value = null;
	private impl_CheckListItemsDialog impl = null;
	/**
	 * getInstance creates this on its first call and returns the same object afterwards.
	 */
	private static CheckListItemsDialog instance = null;

	public CheckListItemsDialog() {

	}
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property prop) {
		impl = new impl_CheckListItemsDialog();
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

	public static CheckListItemsDialog getInstance() {
		if (instance == null) {
			instance = new CheckListItemsDialog();
		}
		return instance;
	}
	
	/**
	 * Example: items (A, "", 1) and (B, Big, "") give
	 * "{Key:A,Caption:null,Value:1};{Key:B,Caption:Big,Value:null}". An empty collection gives an
	 * empty string.
	 */
	@Override
	public String toString(Object value) {
		StringBuilder builder = new StringBuilder();
		if (value != null) {
			MetaListBoxItemCollection items = (MetaListBoxItemCollection) value;
			for (int i = 0; i < items.size(); i++) {
				MetaDefaultItem di = items.get(i);
				String key = di.getKey();
				String caption = di.getCaption().isEmpty() ? "null" : di.getCaption();
				String valueTemp = di.getValue().isEmpty() ? "null" : di.getValue();
				builder.append("{Key:").append(key).append(",Caption:").append(caption).append(",Value:").append(valueTemp).append("};");
			}
			// Any item leaves a trailing ';', and this drops it.
			if (builder.length() > 1) {
				builder.deleteCharAt(builder.length() - 1);
			}
		}
		
		return builder.toString();
	}

	/**
	 * Blank text returns null, clearing the property. Otherwise each piece between semicolons is
	 * cut at the first ':' and ','.
	 */
	public Object toObject(Object value, String value2) {
		// The key runs from after the first ':' to the first ','. The caption runs from the next
		// ':' to the next ','. The value runs from the third ':' to the last character, which
		// drops the closing '}'.
		if (value2.trim().isEmpty()) { //clear
			return null;
		}
		MetaListBoxItemCollection items = new MetaListBoxItemCollection();
		String[] cdis = value2.split(";");
		for (int i = 0; i < cdis.length; i++) {
			String di = cdis[i];
			int preFix = di.indexOf(":") + 1;
			int sufFix = di.indexOf(",");
			String key = di.substring(preFix, sufFix);
			preFix = di.indexOf(":", sufFix) + 1;
			sufFix = di.indexOf(",", preFix);
			String caption = di.substring(preFix, sufFix);
			preFix = di.indexOf(":", sufFix) + 1;
			sufFix = di.length() - 1;
			String valueTemp = di.substring(preFix, sufFix);
			MetaDefaultItem defaultItem = new MetaDefaultItem();
			defaultItem.setKey(key);
			// The "null" marker written by toString is turned back into an empty string, so
			// "{Key:A,Caption:null,Value:1}" gives key A, caption "" and value 1.
			defaultItem.setCaption(caption.equals("null") ? "" : caption);
			defaultItem.setValue(valueTemp.equals("null") ? "" : valueTemp);
			items.add(defaultItem);
		}
		return items;
	}

}
