/*
 * Represents one grid row: it holds one GridCell per leaf column of its GridModel, its pixel top
 * and bottom, and its bookmark, type and group data. The constructor creates cells for the columns
 * the model already has, and GridModel.addLeafColumn inserts cells for columns added later. The
 * model sets and shifts the position fields. For trees, a row records its parent, level, expand
 * state and the IDs of its children, and it keeps error texts keyed by their source.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

import java.util.ArrayList;
import java.util.List;

public class GridRow implements IGridRow {

	public static final int DEFAULT_HEIGHT = 32;

	private String key = "";
	private String rowID = "";

	private GridModel model = null;

	/**
	 * Stored and returned only; nothing in this class reads it.
	 */
	private int recycleMode = 0;

	private ArrayList<GridCell> cellArray = null;

	/**
	 * Both stay -1 until the model places the row.
	 */
	private int top = -1, bottom = -1;// Relative Y Position

	private int height = DEFAULT_HEIGHT;

	private boolean visible = true;

	private int groupLevel = -1;
	private boolean isInAutoGroup = false;

	private Object metaRow = null;
	private IRowBkmk bkmk = null;
	private int rowType = -1;

	/**
	 * One error text per source; the row counts as in error while any entry is present.
	 */
	private StringHashMap<String> error = null;
	
	/**
	 * Created on the first addRowID, so getChildren returns null for a row that has never had a
	 * child.
	 */
	private List<String> rowIDs = null;
	
	//tree需要用的到
	private boolean isLeaf = false;
	private boolean expand = false;
	private IGridRow parent = null;
	private int treeLevel = 0;
	private String backColor = "";
	
	private MultiKey groupValue = null;
	
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getID() {
		return rowID;
	}

	public void setID(String rowID) {
		this.rowID = rowID;
	}

	public int getTreeLevel() {
		return treeLevel;
	}

	public void setTreeLevel(int treeLevel) {
		this.treeLevel = treeLevel;
	}

	@Override
	public String getBackColor() {
		return backColor;
	}

	@Override
	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	@Override
	public boolean isExpand() {
		return expand;
	}

	@Override
	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public GridRow(GridModel model) {
		// Cells are made only for the columns the model has at this moment.
		this.model = model;
		cellArray = new ArrayList<GridCell>();
		error = StringHashMap.newInstance();
		ensureCell();
	}

	private void ensureCell() {
		int colCount = model.getColumnCount();
		for (int i = 0; i < colCount; i++) {
			GridColumn column = model.getColumn(i);
			GridCell cell = new GridCell(model, this, column);
			cellArray.add(cell);
		}
	}

	@Override
	public IGridRow getParent() {
		return parent;
	}

	public void setParent(IGridRow parent) {
		this.parent = parent;
	}
	
	public int getRecycleMode() {
		return recycleMode;
	}

	public void addCell(int index, GridCell cell) {
		// Cells from index onward move one place right, matching a leaf column inserted at the
		// same index.
		cellArray.add(index, cell);
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getTop() {
		return top;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getBottom() {
		return bottom;
	}

	public void offsetPosition(int offset) {
		top += offset;
		bottom += offset;
	}

	public int setHeight(int height) {
		// Returns the change in height, which the model uses to shift the rows below. A hidden row
		// still records the new height but keeps its bottom and returns 0. Example: a visible row
		// going from 32 to 50 returns 18.
		int offset = height - this.height;
		this.height = height;
		if (visible) {
			bottom = top + height;
		} else {
			offset = 0;
		}
		return offset;
	}

	public int getHeight() {
		return height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setMetaObject(Object row) {
		this.metaRow = row;
	}

	public Object getMetaObject() {
		return metaRow;
	}

	@Override
	public IGridCell getCellAt(int colIndex) {
		return cellArray.get(colIndex);
	}

	public void clear() {
		// After this, the row has fewer cells than the model has columns until cells are added
		// again.
		this.cellArray.clear();
	}

	public void addCell(GridCell cell) {
		cellArray.add(cell);
	}

	@Override
	public int getCellCount() {
		return cellArray.size();
	}

	@Override
	public void setBookmark(IRowBkmk rowBkmk) {
		this.bkmk = rowBkmk;
	}

	@Override
	public IRowBkmk getBookmark() {
		return this.bkmk;
	}

	@Override
	public boolean isInEmptyGroup() {
		return this.isInAutoGroup;
	}

	@Override
	public boolean isEmptyRow() {
		// Only a row of type 2 with no bookmark counts as empty.
		if (2 == this.rowType) {
			if (this.bkmk == null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setRowGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public int getRowGroupLevel() {
		return this.groupLevel;
	}

	@Override
	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	@Override
	public int getRowType() {
		return this.rowType;
	}

	public void setInEmptyGroup(boolean isInEmptyGroup) {
		this.isInAutoGroup = isInEmptyGroup;
	}

	@Override
	public void setRecycleMode(int recycleMode) {
		this.recycleMode = recycleMode;
	}

	@Override
	public void setError(boolean bSet, String _ErrorText, String _source) {

		// Setting a source that is already present replaces its text, and clearing removes the
		// source.
		if (bSet) {

			error.put(_source, _ErrorText);

		} else {

			error.remove(_source);
		}

	}

	@Override
	public boolean isError() {

		if (!error.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Takes the row as a child: it gets this row as its parent, and its ID goes into the child IDs.
	 */
	public void addRow(IGridRow gridRow) {
		// The argument must be a GridRow, or the cast throws; the parent is set before the ID is
		// recorded.
		gridRow.setParent(this);
		addRowID(((GridRow) gridRow).getID());
	}

	public IGridCell getCellAt(String key) {
		for (GridCell cell : cellArray) {
			// A null key matches no cell, so the result is null.
			if (key != null && key.equals(cell.getKey())) {
				return cell;
			}
		}
		return null;
	}

	public void addRowID(String rID) {
		if(rowIDs==null) {
			rowIDs = new ArrayList<String>();
		}
		rowIDs.add(rID);
	}

	@Override
	public List<String> getChildren() {
		return rowIDs;
	}
	
	public void setGroupValue(MultiKey gv) {
		this.groupValue = gv;
	}
	
	public MultiKey getGroupValue() {
		return this.groupValue;
	}
	
	public boolean isErrorSource(String source) {
		return error.containsKey(source);
	}

	@Override
	public String getErrorMsg() {
		String msg = "";
		int i = 1;
		// Builds numbered lines such as "1:text\n" in the map's iteration order; with no errors,
		// the result is "".
		for (String key : this.error.keySet()) {

			msg += (i++) + ":" + error.get(key) + "\n";
		}

		return msg;
	}
}
