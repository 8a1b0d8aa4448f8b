/*
 * Supplies a new grid row, column or cell meta object on each call, for the designer to fill in.
 * Only the row is configured, with its row type set to 0; the column and cell come back as
 * constructed.
 */
package com.vellelia.yigo.design;

import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.tools.ve.VE;

public class DefaultGridMetaFactory implements IGridMetaFactory {
	private VE ve = null;

	public DefaultGridMetaFactory(VE ve) {
		this.ve = ve;
	}

	@Override
	public MetaGridRow newRowMetaObject() {
		MetaGridRow metaRow = new MetaGridRow();
		metaRow.setRowType(0);
		return metaRow;
	}

	@Override
	public MetaGridColumn newColumnMetaObject() {
		return new MetaGridColumn();
	}

	@Override
	public MetaGridCell newCellMetaObject() {
		return new MetaGridCell();
	}
}
