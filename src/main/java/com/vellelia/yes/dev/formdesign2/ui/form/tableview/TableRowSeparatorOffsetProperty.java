/*
 * Bridges the property sheet's separator-offset size to the MetaTableRow, where null stands for a
 * zero offset: getValue turns null into new DefSize(0, 0) so the editor always gets a size, and
 * setValue turns a value printing as "0px" back into null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

/**
 * Property-sheet adapter for a table row's separator offset; a zero offset is stored as null
 * rather than as a size.
 */
final class TableRowSeparatorOffsetProperty extends TableRowProperty {

	private DesignTableRow2 tableRow;

	TableRowSeparatorOffsetProperty(DesignTableRow2 tableRow, IPropertyEditorFactory factory, DesignTableRow2 component) {
		super(factory, component);
		this.tableRow = tableRow;
	}

	@Override
	public final void setValue(Object value) {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		// The test is on the text form, so a null value throws NullPointerException here; any
		// other value must be a DefSize or the cast below throws ClassCastException.
		if (value.toString().equals("0px")) {
			metaTableRow.setSeparatorOffset(null);
		} else {
			DefSize defSize = (DefSize) value;
			metaTableRow.setSeparatorOffset(defSize);  
		}
	}
	
	@Override
	public final Object getValue() {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		if (metaTableRow.getSeparatorOffset() == null) {
			return new DefSize(0, 0);
		} else {
			return metaTableRow.getSeparatorOffset();
		}
	}
}
