/*
 * Exposes a table row's row type as a text property: getValue turns the MetaTableRow's stored type
 * into a string with TableViewRowType.toString, and setValue turns text back into a type with
 * TableViewRowType.parse.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.def.TableViewRowType;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

final class TableRowRowTypeProperty extends TableRowProperty {

	private DesignTableRow2 tableRow;

	TableRowRowTypeProperty(DesignTableRow2 tableRow, IPropertyEditorFactory factory, DesignTableRow2 component) {
		super(factory, component);
		this.tableRow = tableRow;
	}

	@Override
	public final void setValue(Object value) {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		// The value must be non-null, because its toString result is what gets parsed; any object
		// whose string form parse accepts can be passed, not only a String.
		metaTableRow.setRowType(TableViewRowType.parse(value.toString()));  
	}
	
	@Override
	public final Object getValue() {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		return TableViewRowType.toString(metaTableRow.getRowType());
	}
}
