/*
 * Callbacks for observers of grid data: whole data or schema changes, and insertion or removal of
 * a single row or column by index.
 */
package com.vellelia.yes.design.template.excel.grid.model;

/**
 * 模型侦听器
 */
public interface IInDesignGridModelListener {
	
	public void fireDataChanged();

	public void fireRowInserted(int rowIndex);
	
	public void fireRowRemoved(int rowIndex);

	public void fireColumnInserted(int columnIndex);
	
	public void fireColumnRemoved(int columnIndex);
	
	public void fireSchemaChanged();
}
