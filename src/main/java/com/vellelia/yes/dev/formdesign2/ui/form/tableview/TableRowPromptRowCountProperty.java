/*
 * Bridges the property sheet's prompt-row-count entry to the MetaTableRow behind the row
 * component, stored as an integer that is read and written through getMetaObject on every call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

/**
 * Property-sheet adapter for a table row's prompt row count, stored as an integer on the
 * MetaTableRow.
 */
final class TableRowPromptRowCountProperty extends TableRowProperty {

	private DesignTableRow2 tableRow;

	TableRowPromptRowCountProperty(DesignTableRow2 tableRow, IPropertyEditorFactory factory, DesignTableRow2 component) {
		super(factory, component);
		this.tableRow = tableRow;
	}

	/**
	 * Converts with TypeConvertor.toInteger and stores the result without any bounds check in this
	 * class.
	 */
	@Override
	public final void setValue(Object value) {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		metaTableRow.setPromptRowCount(TypeConvertor.toInteger(value)); 
	}
	
	@Override
	public final Object getValue() {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		return metaTableRow.getPromptRowCount();
	}
}
