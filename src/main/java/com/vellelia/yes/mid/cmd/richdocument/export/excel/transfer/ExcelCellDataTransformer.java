/*
 * Converts a raw cell value into its export form. Each overload takes the type code and properties
 * from a grid cell, a form component or a list-view column and hands them to transform.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ExcelCellDataTransformer {
	public static Object transFormerData(DefaultContext context, Object value, MetaGridCell cell) throws Throwable {
		return transform(context, cell.getCellType(), value, cell.getProperties());
	}

	public static Object transFormerData(DefaultContext context, Object value, MetaComponent component) throws Throwable {
		return transform(context, component.getControlType(), value, component.getProperties());
	}

	public static Object transFormerData(DefaultContext context, Object value, MetaListViewColumn column) throws Throwable {
		return transform(context, column.getColumnType(), value, column.getProperties());
	}

	/**
	 * Builds a new factory on every call, so each call uses a fresh transfer instance; types with
	 * no transfer return the value unchanged.
	 */
	private static Object transform(DefaultContext context,int type, Object value, AbstractMetaObject meta) throws Throwable {
		ExcelCellDataTransferFactory factory = new ExcelCellDataTransferFactory();
		IExcelDataTransfer transfer= factory.getTransfer(type);
		if (transfer != null) {
			return transfer.transFormerData(context, value, meta);
		}	
		return value;
	}
	
	
}
