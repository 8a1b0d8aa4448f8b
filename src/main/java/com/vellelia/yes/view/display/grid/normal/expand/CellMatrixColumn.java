/*
 * Leaf node of the column matrix used in column expansion: one host grid column plus its cells,
 * one per grid row, addressed by row index. getObjectType returns 0, which CellMatrixColumnGroup
 * checks before casting a child to this class.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.ArrayList;

public class CellMatrixColumn implements ICellMatrixColumnObject {
	
	private MetaGridColumn column = null;
	private ArrayList<MetaGridCell> cellArray = null;
	
	/**
	 * Marks every cell with the expansion area and as column-expanded. The cross value, keyed by
	 * crossKey with the row index, is recorded only on cells that have a non-empty key.
	 */
	@Override
	public void fillColumnExpand(int area, String crossKey, int rowIndex, Object crossValue){
		for(MetaGridCell cell : this.cellArray){
			cell.setColumnArea(area);
			cell.setColumnExpand(true);
			if(cell.getKey() != null && !cell.getKey().isEmpty()){
				cell.addCrossValue(crossKey, new MultiKeyNode(rowIndex, crossValue));
			}
		}
	}
	
	/**
	 * 将表达式的单元格加入到宿主列中
	 * @param column
	 */
	public CellMatrixColumn(MetaGridColumn column){
		this.column = column;
		this.cellArray = new ArrayList<MetaGridCell>();
	}
	
	/**
	 * 将单元格添加到表达式的列
	 * @param cell
	 */
	public void addCell(MetaGridCell cell){
		this.cellArray.add(cell);
	}
	
	/**
	 * 得到宿主列
	 * @return column
	 */
	public MetaGridColumn getColumn(){
		return this.column;
	}
	
	/**
	 * 表达式列的列数
	 * @return 1
	 */
	@Override
	public int getColumnCount() {
		return 1;
	}

	/**
	 * 当前对象是一个列
	 * @return 0
	 */
	@Override
	public int getObjectType() {
		return 0;
	}
	
	@Override
	public ICellMatrixColumnObject clone(){
		MetaGridColumn column = (MetaGridColumn) this.column.clone();
		CellMatrixColumn columnMatrix = new CellMatrixColumn(column);
		
		for(MetaGridCell cell : this.cellArray){
			MetaGridCell cellClone = (MetaGridCell) cell.clone();
			// Each cloned cell keeps a reference to the cell it was cloned from.
			cellClone.setDetailRefCell(cell);
			columnMatrix.addCell(cellClone);
		}
		return columnMatrix;
	}

	public MetaGridCell getCell(int row){
		return this.cellArray.get(row);
	}
	
	/**
	 * A leaf has no children, so there is nothing to collect; the parent group adds the leaf
	 * itself.
	 */
	@Override
	public void getAll(int objectType, ArrayList<ICellMatrixColumnObject> tArray){
		//do nothing
	}
}
