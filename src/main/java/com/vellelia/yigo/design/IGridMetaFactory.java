/*
 * Produces new meta objects for grid rows, columns and cells, one method per kind; implementations
 * decide their initial contents.
 */
package com.vellelia.yigo.design;

import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

public interface IGridMetaFactory {
	
	public MetaGridRow newRowMetaObject();

	public MetaGridColumn newColumnMetaObject();

	public MetaGridCell newCellMetaObject();
	
}
