/*
 * Bridges the property sheet's hover-head flag to the MetaTableRow behind the row component; reads
 * and writes go straight to that metadata object with no local copy.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tableview;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.TableRowProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;

/**
 * Property-sheet adapter for a table row's hover-head flag, stored as a boolean on the
 * MetaTableRow.
 */
final class TableRowHoverHeadProperty extends TableRowProperty {

	private DesignTableRow2 tableRow;

	TableRowHoverHeadProperty(DesignTableRow2 tableRow, IPropertyEditorFactory factory, DesignTableRow2 component) {
		super(factory, component);
		this.tableRow = tableRow;
	}

	/**
	 * The editor value is normalized through TypeConvertor.toBoolean, and isHoverHead is what the
	 * sheet reads back on the next getValue.
	 */
	@Override
	public final void setValue(Object value) {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		metaTableRow.setHoverHead(TypeConvertor.toBoolean(value));   
	}
	
	@Override
	public final Object getValue() {
		MetaTableRow metaTableRow = (MetaTableRow) o.getMetaObject();
		return metaTableRow.isHoverHead();
	}
}
