/*
 * Bridges the property sheet's indicator-key entry to the MetaTableRow behind the row component,
 * stored as a string and looked up through getMetaObject on each call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

/**
 * Property-sheet adapter for a table row's indicator key, kept as a string on the MetaTableRow.
 */
final class TableRowIndicatorKeyProperty extends TableRowProperty {

	private DesignTableRow2 tableRow;

	TableRowIndicatorKeyProperty(DesignTableRow2 tableRow, IPropertyEditorFactory factory, DesignTableRow2 component) {
		super(factory, component);
		this.tableRow = tableRow;
	}

	/**
	 * The editor value is converted with TypeConvertor.toString; the metadata object must be a
	 * MetaTableRow or the cast throws ClassCastException.
	 */
	@Override
	public final void setValue(Object value) {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		metaTableRow.setIndicatorKey(TypeConvertor.toString(value));
	}
	
	@Override
	public final Object getValue() {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		return metaTableRow.getIndicatorKey();
	}
}
