package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

/**
 * Property adapter for a row's table key; reads and writes the MetaTableRow behind the target
 * design row, never the row passed as the first argument.
 */
final class TableRowKeyProperty extends TableRowProperty {
	private DesignTableRow2 tableRow;

	TableRowKeyProperty(DesignTableRow2 row, IPropertyEditorFactory factory, DesignTableRow2 targetRow) {
		super(factory, targetRow);
		this.tableRow = row;
	}

	/**
	 * A null value throws here, since toString is called on it directly.
	 */
	public final void setValue(Object value) {
		((MetaTableRow) ((DesignTableRow2) super.target).getMetaObject()).setTableKey(value.toString());
	}

	public final Object getValue() {
		return ((MetaTableRow) ((DesignTableRow2) super.target).getMetaObject()).getTableKey();
	}
}
