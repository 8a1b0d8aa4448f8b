/*
 * Generates a combo-box query control for a combo box bill control and copies its item source so
 * the query offers the same choices. It adds one sign 0 condition and sets list-column properties
 * that follow the source type.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class ComboBoxDelegate extends AbstractComponentDelegate {

	public ComboBoxDelegate(MetaComponent component) {
		super(component);
	}

	public MetaComponent createNewQueryComponent1() {
		MetaComboBox queryComponent = new MetaComboBox();
		// copy source type and properties
		MetaComboBox comboBox = (MetaComboBox) baseComponent;
		queryComponent.setSourceType(comboBox.getSourceType());
		// Source type 1 copies only the type; other types also copy the items, and type 4 also
		// copies the group key. For example, type 4 with items copies the type, the group key and
		// the items.
		if (comboBox.getSourceType() != 1) {
			if (comboBox.getSourceType() == 4) {
				queryComponent.getProperties().setGroupKey(comboBox.getProperties().getGroupKey());
			}
			if (comboBox.getItems() != null) {
				queryComponent.setItems((MetaListBoxItemCollection) comboBox.getItems().clone());
			}
		}
		return queryComponent;
	}

	public MetaCondition createCondition1() {
		MetaCondition condition = new MetaCondition();
		condition.setSign(0);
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
		MetaComboBox comboBox = (MetaComboBox) baseComponent;
		// set listViewColumn controlType, sourceType and properties
		if (comboBox.getSourceType() == 2) {
			listViewColumn.setColumnType(215);
			return;
		}
		MetaComboBoxProperties properties = (MetaComboBoxProperties) listViewColumn.getProperties();
		properties.setSourceType(comboBox.getSourceType());
		if (comboBox.getSourceType() == 4) {
			properties.setGroupKey(comboBox.getProperties().getGroupKey());
		}
		// Unlike in the query editor, items are copied here for source type 1 as well.
		if (comboBox.getItems() != null) {
			properties.setItems((MetaListBoxItemCollection) comboBox.getItems().clone());
		}
	}
}
