/*
 * Generates the query control for a check box: a single combo box offering True, False and All,
 * with one condition and no extra list-column properties.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class CheckBoxDelegate extends AbstractComponentDelegate {

	public CheckBoxDelegate(MetaComponent component) {
		super(component);
	}

	/**
	 * Items are added in order: True with key and value "1", False with "0", then All with an
	 * empty key and value, each captioned from the string table.
	 */
	protected MetaComponent createNewQueryComponent1() {
		MetaComboBox queryComponent = new MetaComboBox();
		MetaListBoxItemCollection items = new MetaListBoxItemCollection();
		MetaDefaultItem item = null;
		item = new MetaDefaultItem();
		item.setKey("1");
		item.setCaption(StringTable.getString("General", "True"));
		item.setValue("1");
		items.add(item);
		item = new MetaDefaultItem();
		item.setKey("0");
		item.setCaption(StringTable.getString("General", "False"));
		item.setValue("0");
		items.add(item);
		item = new MetaDefaultItem();
		item.setKey("");
		item.setCaption(StringTable.getString("Form", "All"));
		item.setValue("");
		items.add(item);
		queryComponent.setItems(items);
		return queryComponent;
	}

	/**
	 * Returning null makes the base class skip the second editor, its label and its condition.
	 */
	protected MetaComponent createNewQueryComponent2() {
		return null;
	}

	/**
	 * A sign 0 condition on the check box's own table and column keys.
	 */
	protected MetaCondition createCondition1() {
		MetaCondition condition = new MetaCondition();
		condition.setSign(0);
		condition.setTableKey(baseComponent.getTableKey());
		condition.setColumnKey(baseComponent.getColumnKey());
		return condition;
	}

	protected MetaCondition createCondition2() {
		return null;
	}

	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn listViewColumn) {
		// currently DefaultColumn need no property
	}
}
