/*
 * Edits a list view column's cell type, translating between editor text and the CellType value
 * held on the column metadata. The setter parses with CellType.parse and the getter formats with
 * CellType.toString, so a value set from text reads back through the matching conversion.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

final class ListViewColumnTypeProperty extends AbstractObjectProperty {
	private DesignListViewColumn listViewColumn = null;

	ListViewColumnTypeProperty(IPropertyEditorFactory propertyEditorFactory, IPropertyObject object) {
		super(propertyEditorFactory, object);
		this.listViewColumn = (DesignListViewColumn) this.o;
	}

	@Override
	public final void setValue(Object value) {
		// The metadata is looked up fresh on each call through getMetaObject.
		MetaListViewColumn metaListViewColumn = (MetaListViewColumn) this.listViewColumn.getMetaObject();
		metaListViewColumn.setColumnType(CellType.parse(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaListViewColumn metaListViewColumn = (MetaListViewColumn) this.listViewColumn.getMetaObject();
		return CellType.toString(metaListViewColumn.getColumnType());
	}

}
