/*
 * Renames a list view column while keeping the set of keys held by the list's site in step, and
 * shows a prompt when the new key is already in that set.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.util.TypeConvertor;

final class ListViewColumnKeyProperty extends AbstractObjectProperty {

	ListViewColumnKeyProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
	}

	@Override
	public final void setValue(Object value) {
		String key = TypeConvertor.toString(value);
		DesignListViewColumn listViewColumn = (DesignListViewColumn) this.o;
		// The new key is added before the old one is removed: changing "A" to "B" with site keys
		// {A, C} gives {A, B, C}, then {B, C}, and the column's key becomes B.
		if (listViewColumn.getList().getSite().getKeys().contains(key)) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "KeyRepeate"));
		} else {
			listViewColumn.getList().getSite().getKeys().add(key);
		}
		listViewColumn.getList().getSite().getKeys().remove(listViewColumn.getKey());
		listViewColumn.setKey(key);

	}

	@Override
	public final Object getValue() {
		return ((DesignListViewColumn) this.o).getKey();
	}

}
