/*
 * Generates a check-list-box query control for a check list box bill control, with one condition
 * and a list column that carries the box's source type and items.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class CheckListBoxDelegate extends AbstractComponentDelegate {

	public CheckListBoxDelegate(MetaComponent component) {
		super(component);
	}

	/**
	 * The base component is cast, so this delegate needs a MetaCheckListBox. Items are given as a
	 * clone rather than the bill's own collection, and are left unset when the bill has none.
	 */
	public MetaComponent createNewQueryComponent1() {
		MetaCheckListBox queryComponent = new MetaCheckListBox();
		// copy items
		if (((MetaCheckListBox) baseComponent).getItems() != null) {
			queryComponent.setItems((MetaListBoxItemCollection) ((MetaCheckListBox) baseComponent).getItems().clone());
		}
		return queryComponent;
	}

	public MetaCondition createCondition1() {
		MetaCondition condition = new MetaCondition();
		// Uses sign 9, unlike the sign 0 used by the check box and combo box delegates.
		condition.setSign(9);
		condition.setTableKey(baseComponent.getTableKey());
		condition.setColumnKey(baseComponent.getColumnKey());
		return condition;
	}

	public MetaComponent createNewQueryComponent2() {
		return null;
	}

	@Override
	public MetaCondition createCondition2() {
		return null;
	}

	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn listViewColumn) {
		// set listViewColumn sourceType and items
		MetaCheckListBox checkListBox = (MetaCheckListBox) baseComponent;
		MetaCheckListBoxProperties checkListBoxProperties;
		// The cast requires the column's properties object to be a MetaCheckListBoxProperties; the
		// source type is copied even when there are no items.
		checkListBoxProperties = (MetaCheckListBoxProperties) listViewColumn.getProperties();
		checkListBoxProperties.setSourceType(checkListBox.getSourceType());
		if (checkListBox.getItems() != null) {
			checkListBoxProperties.setItems((MetaListBoxItemCollection) checkListBox.getItems().clone());
		}
	}
}
