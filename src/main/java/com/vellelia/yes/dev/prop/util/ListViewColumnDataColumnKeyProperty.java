/*
 * Edits the data column key of a list view column, writing to the MetaListViewColumn metadata
 * behind the design column instead of to the design column itself.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

/**
 * 列数据列
 */
final class ListViewColumnDataColumnKeyProperty extends AbstractObjectProperty {

	private DesignListViewColumn listViewColumn = null;

	ListViewColumnDataColumnKeyProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		// Cast once here so a wrong object type fails at construction; each access then fetches
		// the column's current metadata object.
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	@Override
	public final void setValue(Object value) {
		((MetaListViewColumn) this.listViewColumn.getMetaObject()).setDataColumnKey(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaListViewColumn) this.listViewColumn.getMetaObject()).getDataColumnKey();
	}

}
