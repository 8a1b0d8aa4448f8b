/*
 * Property that edits a table row's action collection, which is stored on the row's MetaTableRow.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

final class TableRowActionCollectionProperty extends TableRowProperty {
	private DesignTableRow2 tableRow;

	TableRowActionCollectionProperty(DesignTableRow2 bindingObj, IPropertyEditorFactory editorFactory, DesignTableRow2 o) {
		super(editorFactory, o);
		this.tableRow = bindingObj;
	}

	@Override
	public final void setValue(Object value) {
		if (value == null) {
			((MetaTableRow) this.getTableRow().getMetaObject()).setActionCollection(null);
			return;
		}
		((MetaTableRow) this.getTableRow().getMetaObject())
				.setActionCollection((MetaRowActionCollection) value);
	}

	@Override
	public final Object getValue() {
		DesignTableRow2 tableRow = this.getTableRow();
		MetaTableRow meta = (MetaTableRow) tableRow.getMetaObject();
		return meta.getActionCollection();
	}

	/**
	 * Returns the inherited owner o, not the tableRow field; DesignTableRow2 passes the same row
	 * for both.
	 */
	private DesignTableRow2 getTableRow() {
		return this.o;
	}
}
