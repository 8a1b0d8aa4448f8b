/*
 * Builds a tree of grid columns in which each group holds an ordered list of single columns (type
 * 0) and nested groups (type 1). Most operations recurse through that list: leaf cells for a row
 * are gathered left to right, counts add one per leaf, clone copies the subtree, and
 * fillColumnExpand reaches every leaf cell. The count, left and firstColumn fields are filled only
 * by initGroupCount, getFirst or their setters, so they start at -1 or null.
 */
package com.vellelia.yes.view.display.grid.report.expand;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.ArrayList;
import java.util.List;

public class CellMatrixColumnGroup implements ICellMatrixColumnObject {
	private ArrayList<ICellMatrixColumnObject> columnArray = null;
	private MetaGridCell expandCell = null;
	/**
	 * expandCell and rowIndex are set only by the two-argument constructor; the other constructors
	 * leave them null and 0.
	 */
	private int rowIndex = 0;
	private MultiKey expandMark = null;
	private MetaGridColumn column = null;
	private int left = -1;
	private int count = -1;
	private MetaGridColumn firstColumn = null;
	private int area = -1;
	
	public CellMatrixColumnGroup(MetaGridCell expandCell, int rowIndex) {
		this.columnArray = new ArrayList<ICellMatrixColumnObject>();
		this.expandCell = expandCell;
		this.rowIndex = rowIndex;
	}
	
	public CellMatrixColumnGroup() {
		this.columnArray = new ArrayList<ICellMatrixColumnObject>();
	}
	
	public CellMatrixColumnGroup(MetaGridColumn column) {
		this.columnArray = new ArrayList<ICellMatrixColumnObject>();
		this.column = column;
	}
	
	/**
	 * Every leaf column reached must hold a cell at rowIndex, or getCell throws; the result has
	 * one cell per leaf, in visiting order.
	 */
	public ArrayList<MetaGridCell> getLeafCells(int rowIndex) {
		ArrayList<MetaGridCell> cellArray = new ArrayList<MetaGridCell>();
		ArrayList<CellMatrixColumn> columnArray = new ArrayList<CellMatrixColumn>();
		this.getLeafColumnList(columnArray);
		for (int j = 0; j < columnArray.size(); j++) {
			CellMatrixColumn column = columnArray.get(j);
			MetaGridCell cell = column.getCell(rowIndex);
			cellArray.add(cell);
		}
		return cellArray;
	}
	
	/**
	 * Depth-first, left to right: a nested group's leaves are appended where the group sits, so
	 * [a, group[b, c], d] yields a, b, c, d.
	 */
	private void getLeafColumnList(ArrayList<CellMatrixColumn> columnArray) {
		for (ICellMatrixColumnObject columnObject : this.columnArray) {
			if (columnObject.getObjectType() == 0) {
				columnArray.add((CellMatrixColumn) columnObject);
			} else {
				((CellMatrixColumnGroup)columnObject).getLeafColumnList(columnArray);
			}
		}
	}
	
	/**
	 * Stores a leaf total in each nested group as well; for [a, group[b, c]] the inner count is 2
	 * and this one 3. getColumnCount gives the same number without storing it.
	 */
	public void initGroupCount() {
		this.count = 0;
		for (ICellMatrixColumnObject columnObject : this.columnArray) {
			if (columnObject.getObjectType() == 1) {
				CellMatrixColumnGroup group = (CellMatrixColumnGroup) columnObject;
				group.initGroupCount();
				this.count += group.getCount();
			} else {
				this.count += 1;
			}
		}
	}
	
	/**
	 * Follows the first child down to the first leaf; an empty group makes get(0) throw.
	 * firstColumn is set only on the innermost group whose first child is a leaf, not on the outer
	 * groups.
	 */
	public MetaGridColumn getFirst() {
		ICellMatrixColumnObject firstColumn = this.columnArray.get(0);
		if (firstColumn.getObjectType() == 1) {
			return ((CellMatrixColumnGroup)firstColumn).getFirst();
		} else {
			this.firstColumn = ((CellMatrixColumn)firstColumn).getColumn();
			return this.firstColumn;
		}
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public MetaGridColumn getFirstColumn() {
		return firstColumn;
	}

	public void setFirstColumn(MetaGridColumn firstColumn) {
		this.firstColumn = firstColumn;
	}

	public MetaGridColumn getColumn() {
		return column;
	}

	public void setColumn(MetaGridColumn column) {
		this.column = column;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void add(ICellMatrixColumnObject column) {
		this.columnArray.add(column);
	}
	
	public int size() {
		return this.columnArray.size();
	}
	
	public void clear() {
		this.columnArray.clear();
	}
	
	public void addAll(List<ICellMatrixColumnObject> columnArray) {
		this.columnArray.addAll(columnArray);
	}
	
	/**
	 * Splices a list in place of one entry: replacing index 1 of [a, b, c] with [x, y] gives [a,
	 * x, y, c].
	 */
	public void replace(int index, List<ICellMatrixColumnObject> columnArray) {
		this.columnArray.remove(index);
		this.columnArray.addAll(index, columnArray);
	}
	
	public ICellMatrixColumnObject getColumnObject(int rowIndex) {
		return this.columnArray.get(rowIndex);
	}
	
	public MetaGridCell getExpandCell() {
		return this.expandCell;
	}
	
	public int getRowIndex() {
		return this.rowIndex;
	}
	
	public void setExpandMark(MultiKey expandMark) {
		this.expandMark = expandMark;
	}
	
	public MultiKey getExpandMark() {
		return expandMark;
	}
	
	@Override
	public int getObjectType() {
		return 1;
	}

	@Override
	public ICellMatrixColumnObject clone() {
		// The copy receives the same column object and the area, with each child cloned
		// recursively; the other fields start at their defaults.
		CellMatrixColumnGroup group = new CellMatrixColumnGroup(this.column);
		for (ICellMatrixColumnObject columnObject : this.columnArray) {
			group.add(columnObject.clone());
		}
		group.setArea(this.area);
		return group;
	}

	@Override
	public void getAll(int objectType, ArrayList<ICellMatrixColumnObject> objectArray) {
		// Pre-order: a matching child is added before its own children are searched, and this
		// group itself is never added.
		for (ICellMatrixColumnObject columnObject : this.columnArray) {
			ICellMatrixColumnObject object;
			if (columnObject.getObjectType() == objectType) {
				object = columnObject;
				objectArray.add(object);
			}
			columnObject.getAll(objectType, objectArray);
		}
	}

	@Override
	public void fillColumnExpand(int area, String key, int level, Object value) {
		for (ICellMatrixColumnObject columnObject : this.columnArray) {
			columnObject.fillColumnExpand(area, key, level, value);
		}
	}

	@Override
	public int getColumnCount() {
		int result = 0;
		for (ICellMatrixColumnObject columnObject : this.columnArray) {
			result += columnObject.getColumnCount();
		}
		return result;
	}
}
