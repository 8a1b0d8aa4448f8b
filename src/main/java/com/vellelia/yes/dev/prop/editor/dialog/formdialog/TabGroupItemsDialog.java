/*
 * Edits a collection of tab items through impl_TabGroupItemsDialog and also lets the cell text be
 * typed by hand. toString writes each item as a brace-wrapped list of text, icon, selectedIcon,
 * formKey and action, joined by semicolons, and toObject parses that same layout back into a new
 * collection. getDialog must be called before showInDialog, getResult or updateDialogContent.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_TabGroupItemsDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class TabGroupItemsDialog extends AbstractPropDialog {

	private Object value = null;

	private impl_TabGroupItemsDialog impl = null;
	private static TabGroupItemsDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject obj, final Property prop) {
		this.impl = new impl_TabGroupItemsDialog(env, obj);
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
		return value;
	}
	
	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject obj, final Property prop) {
		this.impl.updateDialogContent(env, obj, prop);
	}

	public static TabGroupItemsDialog getInstance() {
		if (instance == null) {
			instance = new TabGroupItemsDialog();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		StringBuilder result = new StringBuilder();
		if (value != null) {
			MetaTabItemCollection collection = (MetaTabItemCollection) value;
			MetaTabItem item = null;
			for (int i = 0; i < collection.size(); i++) {
				item = collection.get(i);
				String text = item.getText();
				String icon = item.getIcon();
				String selectedIcon = item.getSelectedIcon();
				String formKey = item.getFormKey();
				// A missing action script is written as an empty string, while null text, icon,
				// selectedIcon or formKey are appended as the word null.
				String action = (item.getAction() == null ? "" : item.getAction().getContent());
				result.append("{").append("text:").append(text).append(",").append("icon:").append(icon).append(",")
						.append("selectedIcon:").append(selectedIcon).append(",").append("formKey:").append(formKey)
						.append(",").append("action:").append(action).append("};");
			}
			// Drops the trailing semicolon after the last item, so two items give "{...};{...}";
			// an empty collection leaves the builder empty and yields "".
			if (result.length() > 1) {
				result.deleteCharAt(result.length() - 1);
			}
		}

		return result.toString();
	}

	@Override
	public Object toObject(Object value, String text) {
		// Blank or whitespace-only text clears the property by returning null.
		if (text.trim().isEmpty()) {
			return null;
		}
		MetaTabItemCollection collection = new MetaTabItemCollection();
		// Splits only at a semicolon that sits between a closing and an opening brace, so each
		// piece keeps its own braces; for example "{a};{b}" becomes "{a}" and "{b}".
		String[] values = text.split("(?<=\\});(?=\\{)");
		int index;
		for (int i = 0; i < values.length; i++) {
			String s = values[i];
			// Each field value runs from the colon after its key up to the next comma; for
			// "{text:A,icon:i,..." the first colon is at 5 and the first comma at 7, so text is
			// "A".
			index = s.indexOf(":") + 1;
			int tmp = s.indexOf(",");
			String text_Str = s.substring(index, tmp);
			index = s.indexOf(":", tmp) + 1;
			tmp = s.indexOf(",", index);
			String icon = s.substring(index, tmp);
			index = s.indexOf(":", tmp) + 1;
			tmp = s.indexOf(",", index);
			String selectedIcon = s.substring(index, tmp);
			index = s.indexOf(":", tmp) + 1;
			tmp = s.indexOf(",", index);
			String formKey = s.substring(index, tmp);
			index = s.indexOf(":", tmp) + 1;
			// the action runs up to the closing brace of the item
			String action = s.substring(index, s.length() - 1);
			MetaTabItem item = new MetaTabItem();
			// The literal null written by toString turns back into an empty string, so a round
			// trip does not restore null fields.
			item.setText((text_Str.equals("null") ? "" : text_Str));
			item.setIcon((icon.equals("null") ? "" : icon));
			item.setSelectedIcon((selectedIcon.equals("null") ? "" : selectedIcon));
			item.setFormKey((formKey.equals("null") ? "" : formKey));
			// A freshly built item may have no action script yet, in which case a new one named
			// Action is created before its content is set.
			MetaBaseScript script = item.getAction();
			if (script == null) {
				script = new MetaBaseScript("Action");
			}
			script.setContent(action);
			item.setAction(script);
			collection.add(item);
		}
		return collection;
	}
}
