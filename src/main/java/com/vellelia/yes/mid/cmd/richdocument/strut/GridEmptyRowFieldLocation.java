/*
 * Locates a grid cell in a grid that has no row to address, holding only the cell metadata and its
 * table key.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class GridEmptyRowFieldLocation extends FieldLocation<MetaGridCell>{
	private String tableKey;
	public GridEmptyRowFieldLocation(MetaGridCell metaGridCell, String tableKey) {
		super(metaGridCell);
		this.tableKey = tableKey;
	}
	public String getColumnKey(){
		String columnKey = this.metaObject.getColumnKey();
		// An empty column key falls back to the cell's own key.
		if(columnKey == null || columnKey.length() == 0){
			columnKey = this.metaObject.getKey();
		}
		return columnKey;
	}
	public String getTableKey(){
		return tableKey;
	}
	/**
	 * There is no row, so getBookMark gives -1.
	 */
	public GridRow getGridRow(){
		return null;
	}
	/**
	 * The hash uses the cell key while equals compares the cell metadata objects; the table key
	 * plays no part in either.
	 */
	@Override
	public int hashCode() {
		return this.metaObject.getKey().hashCode();
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof GridEmptyRowFieldLocation)){
			return false;
		}
		GridEmptyRowFieldLocation other = (GridEmptyRowFieldLocation)obj;
		return this.metaObject.equals(other.metaObject);
	}
	
	@Override
	public String getKey() {
		return this.metaObject.getKey();
	}
	@Override
	public int getComponentType() {
		// Reports the grid cell type, where header locations report a control type.
		return this.metaObject.getCellType();
	}
	@Override
	public String toString() {
		return this.metaObject.getKey() + "_emptyRow";
	}
	
}
