/*
 * Exposes a table row's column count as an editable designer property. setValue converts the
 * incoming value to an integer and stores it on the MetaTableRow behind the row, and getValue
 * reads it back from that same object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

final class ColumnCountProperty extends TableRowProperty {
	private DesignTableRow2 tableRow;

	ColumnCountProperty(DesignTableRow2 row, IPropertyEditorFactory factory, DesignTableRow2 targetRow) {
		super(factory, targetRow);
		this.tableRow = row;
	}

	public final void setValue(Object value) {
		((MetaTableRow) super.o.getMetaObject()).setColumnCount(TypeConvertor.toInteger(value));
	}

	public final Object getValue() {
		return ((MetaTableRow) super.o.getMetaObject()).getColumnCount();
	}
}
