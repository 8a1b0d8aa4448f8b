/*
 * Toggles whether a list view column acts as a selection column, and clears the column's data
 * column key whenever selection is turned on.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnSelectProperty extends AbstractObjectProperty {
	private DesignListViewColumn listViewColumn = null;

	ListViewColumnSelectProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	@Override
	public final void setValue(Object value) {
		MetaListViewColumn metaListViewColumn = ((MetaListViewColumn) this.listViewColumn.getMetaObject());
		// Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" selects
		// while "yes" or "1" do not.
		boolean select = Boolean.parseBoolean(value.toString());
		if (select) {
			// The key is emptied before setSelect is called, and is left untouched when select is
			// false.
			metaListViewColumn.setDataColumnKey("");
		}
		metaListViewColumn.setSelect(select);
	}

	@Override
	public final Object getValue() {
		return ((MetaListViewColumn) this.listViewColumn.getMetaObject()).isSelect();
	}

}
