package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

/**
 * Property adapter for a row's table key; reads and writes the MetaTableRow behind the target
 * design row (callers pass the same row twice).
 */
final class TableKeyProperty extends TableRowProperty {

	TableKeyProperty(DesignTableRow2 row, IPropertyEditorFactory factory, DesignTableRow2 targetRow) {
		super(factory, targetRow);
	}

	/**
	 * A null value throws here, since toString is called on it directly.
	 */
	@Override
	public final void setValue(Object value) {
		((MetaTableRow) this.o.getMetaObject()).setTableKey(value.toString());
	}

	@Override
	public final Object getValue() {
		return ((MetaTableRow) this.o.getMetaObject()).getTableKey();
	}
}
