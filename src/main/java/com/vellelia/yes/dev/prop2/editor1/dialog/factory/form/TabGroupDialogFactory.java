/*
 * Turns a tab item collection into an editable line of text and back, and supplies the dialog used
 * to edit it. toString writes each item as
 * "{text:..,icon:..,selectedIcon:..,formKey:..,action:..}" and joins the items with ';'. toObject
 * cuts that same layout apart field by field, so the two methods must keep the key order and
 * spelling in step. Instances come from the shared getInstance object.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.TabGroupItemsDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;

/**
 * 页签组项编辑器 TabGroupDialogFactory
 * 
 *
 */
public class TabGroupDialogFactory implements IPropertyDialogFactory {

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		// Each call builds a fresh dialog; the object and property arguments are not used.
		return new TabGroupItemsDialog();
	}

	private static TabGroupDialogFactory instance = null;

	/**
	 * The instance is created on the first call and returned for every later call.
	 */
	public static TabGroupDialogFactory getInstance() {
		if (instance == null) {
			instance = new TabGroupDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		StringBuilder showText = new StringBuilder();
		if (value != null) {
			MetaTabItemCollection items = (MetaTabItemCollection) value;
			for (int i = 0; i < items.size(); i++) {
				MetaTabItem item = items.get(i);
				String text = item.getText();
				String icon = item.getIcon();
				String selectedIcon = item.getSelectedIcon();
				String formKey = item.getFormKey();
				// A missing action is written as empty text, which toObject turns back into an
				// "Action" script with empty content.
				String action = (item.getAction() == null ? "" : item.getAction().getContent());
				showText.append("{text:").append(text).append(",icon:").append(icon).append(",selectedIcon:")
						.append(selectedIcon).append(",formKey:").append(formKey).append(",action:").append(action)
						.append("};");
			}
			// Drops the trailing ';' after the last item. Two items give "{...};{...}".
			if (showText.length() > 1) {
				showText.deleteCharAt(showText.length() - 1);
			}
		}
		return showText.toString();
	}

	@Override
	public Object toObject(Object value, String text) {
		if (text.trim().isEmpty()) {
			return null;
		}
		// Parsed items are collected into a new collection that replaces the current value.
		MetaTabItemCollection items = new MetaTabItemCollection();
		// Splits only at a ';' that sits between '}' and "{text:". So "{text:A,...};{text:B,...}"
		// gives two parts, while a ';' inside a value stays in place.
		String strArray[] = text.split("(?<=\\});(?=\\{text:)");
		for (int i = 0; i < strArray.length; i++) {
			String str = strArray[i];
			int textStartIndex = str.indexOf(":") + 1;
			int textEndIndex = str.indexOf(",icon:");
			String textStr = str.substring(textStartIndex, textEndIndex);

			// Each field starts after the colon that ends the previous key, found by searching
			// from the previous field's end, and stops at the next key.
			int iconStartIndex = str.indexOf(":", textEndIndex) + 1;
			int iconEndIndex = str.indexOf(",selectedIcon:", iconStartIndex);
			String icon = str.substring(iconStartIndex, iconEndIndex);

			int selectedIconStartIndex = str.indexOf(":", iconEndIndex) + 1;
			int selectedIconEndIndex = str.indexOf(",formKey:", selectedIconStartIndex);
			String selectedIcon = str.substring(selectedIconStartIndex, selectedIconEndIndex);

			int formKeyStartIndex = str.indexOf(":", selectedIconEndIndex) + 1;
			int formKeyEndIndex = str.indexOf(",action:", formKeyStartIndex);
			String formKey = str.substring(formKeyStartIndex, formKeyEndIndex);

			int actionStartIndex = str.indexOf(":", formKeyEndIndex) + 1;
			// length() - 1 drops the closing '}', which works because the ';' separators were
			// already removed by split.
			int actionEndIndex = str.length() - 1;
			String actionStr = str.substring(actionStartIndex, actionEndIndex);

			MetaTabItem item = new MetaTabItem();
			// StringBuilder wrote null fields as "null", so that text maps back to an empty string
			// rather than to the word.
			item.setText(textStr.equals("null") ? "" : textStr);
			item.setIcon(icon.equals("null") ? "" : icon);
			item.setSelectedIcon(selectedIcon.equals("null") ? "" : selectedIcon);
			item.setFormKey(formKey.equals("null") ? "" : formKey);
			// On a newly built item this is normally null, so a fresh "Action" script is created
			// to hold the parsed content.
			MetaBaseScript action = item.getAction();
			if (action == null) {
				action = new MetaBaseScript("Action");
			}
			action.setContent(actionStr);
			item.setAction(action);
			items.add(item);
		}
		return items;
	}

	@Override
	public Object getParameter() {
		// This factory takes no extra parameter.
		return null;
	}
}
