/*
 * Holds one grid row: its cells in leaf-column order, a change state that starts as inserted, the
 * indexes of modified cells, a bookmark, group and tree links, error state and vertical position.
 * GridModel reads the state and modified indexes to decide what it sends to the client. A detail
 * row with no bookmark counts as an empty row. Errors can be kept per source and are merged into
 * one flag and message.
 */
package com.vellelia.yes.mid.web.form.component.grid;

import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridRow implements IGridRow {
	private int rowType = 0;
	private ArrayList<GridCell> cellArray = null;
	/**
	 * record modify cells index
	 */
	private ArrayList<Integer> modifyCellIndexs = null;
	/**
	 * GridModel casts this to MetaGridRow, so callers set the row's metadata row here.
	 */
	private Object metaObject = null;

	/**
	 * bookmark
	 */
	private IRowBkmk bkmk = null;
	/**
	 * row group level
	 */
	private int rowGroupLevel = -1;
	private int rowID = -1;
	/**
	 * A new row therefore sends all its cells until batchUpdate sets it to origin.
	 */
	private int rowState = 1;// inserted
	
	// for row data detail error message
	private boolean error = false;

	private String errorMsg = "";

	public GridRow(int rowID) {
		this.cellArray = new ArrayList<GridCell>();
		this.modifyCellIndexs = new ArrayList<Integer>();
		this.rowID = rowID;
	}

	public int getRowID() {
		return rowID;
	}
	
	public void setRowState(int rowState){
		this.rowState = rowState;
	}
	
	public int getRowState(){
		return this.rowState;
	}

	@Override
	public void setMetaObject(Object object){
		this.metaObject = object;
	}
	
	public Object getMetaObject(){
		return this.metaObject;
	}
	
	public void clearModifyCells(){
		this.modifyCellIndexs.clear();
	}
	
	public void addModifyCell(int colIndex){
		this.modifyCellIndexs.add(colIndex);
	}
	
	public int getModifyCellCount(){
		return this.modifyCellIndexs.size();
	}
	
	public int getModifyCellIndex(int index){
		return this.modifyCellIndexs.get(index);
	}
	
	@Override
	public IGridCell getCellAt(int colIndex){
		return this.cellArray.get(colIndex);
	}
	

	public int getCellCount() {
		return this.cellArray.size();
	}

	@Override
	public void setBookmark(IRowBkmk bkmk) {
		this.bkmk = bkmk;
	}

	public IRowBkmk getBookmark() {
		return bkmk;
	}
	
	private boolean isInAutoGroup = false;
	public void setInEmptyGroup(boolean inEmptyGroup){
		isInAutoGroup = inEmptyGroup;
	}
	
	public boolean isInEmptyGroup(){
		return isInAutoGroup;
	}
	
	/**
	 * a detail row without bookmark is an empty row
	 * */
	public boolean isEmptyRow() {
		// Only detail rows (type 2) can be empty; fixed and other rows never count.
		return rowType==2?bkmk == null:false;
	}

	@Override
	public void setRowGroupLevel(int groupLevel) {
		this.rowGroupLevel = groupLevel;
	}
	
	public int getRowGroupLevel() {
		return rowGroupLevel;
	}

	@Override
	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	@Override
	public int getRowType() {
		return rowType;
	}

	public void appendCellData(GridCell cellData){
		this.cellArray.add(cellData);
	}

	public void setRecycleMode(int mode) {
		this.recycleMode = mode;
	}

	public IGridCell getCellAt(String cellKey) {
		// Returns the first cell whose key matches; cells with a null key are passed over, and
		// null is returned when none match.
		Iterator<GridCell> it = this.cellArray.iterator();
		while(it.hasNext()){
			GridCell cell = it.next();
			String key = cell.getKey();
			if(key != null && key.equals(cellKey)){
				return cell;
			}
		}
		return null;
	}

	public void setError(boolean error, String errorMsg) {
		this.error = error;
		this.errorMsg = errorMsg;
	}

	public boolean isError() {
		return this.error;
	}

	public String getErrorMsg() {
		return this.errorMsg;
	}
	
	private GridRow parentRow = null;//父行
	private java.util.List<GridRow> childRows = new ArrayList<GridRow>();// 子行列表
	private boolean isLeaf=false;//是否为叶子节点
	private int treeLevel=0;
	
	private boolean isExpand = false;//是否展开子节点
	
	public void setParent(IGridRow row) {
		this.parentRow=(GridRow) row;
	}

	public IGridRow getParent() {
		return this.parentRow;
	}

	public void addRow(IGridRow row) {
		GridRow gridRow=(GridRow) row;
		childRows.add(gridRow);
	}
	
	public List<Integer> getChildIDs() {
	    // Builds a new list of child IDs in the order the children were added.
	    java.util.List<Integer> ids = new ArrayList<Integer>();
	    for (int i=0;i<childRows.size();i++) {
	      ids.add(childRows.get(i).getRowID());
	    }
	    return ids;
	  }

	public void setLeaf(boolean leaf) {
		this.isLeaf=leaf;

	}

	public boolean isLeaf() {
		return this.isLeaf;
	}

	public int getTreeLevel() {
		return this.treeLevel;
	}

	public boolean isExpand() {
		return this.isExpand;
	}

	public void setExpand(boolean expand) {
		this.isExpand =expand;
	}

	public java.util.List<GridRow> getChildren() {
		return this.childRows;
	}

	public void setTreeLevel(int level) {
		this.treeLevel=level;
	}

	public void setBackColor(String backColor) {
	}

	private java.util.LinkedHashMap<String, String> errorSources = new java.util.LinkedHashMap<String, String>();

	/** An error of one source (a check rule, a cell key); the row stays in error while any source is. */
	public void setError(boolean error, String errorMsg, String source) {
		// A LinkedHashMap keeps sources in first-set order, and setting a source again replaces
		// its message in place. With sources r1 giving A and k2 giving B, the message is "A\nB";
		// clearing r1 leaves the row in error with "B". Each call recomputes both fields,
		// replacing anything set through the two-argument form.
		if (error) {
			errorSources.put(source, errorMsg);
		} else {
			errorSources.remove(source);
		}
		setError(!errorSources.isEmpty(), String.join("\n", errorSources.values()));
	}

	public boolean isErrorSource(String source) {
		return errorSources.containsKey(source);
	}

	public void clear() {
		// Removes the cells only; the recorded modified indexes stay.
		cellArray.clear();
	}

	private String key = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	private com.vellelia.yes.common.struct.MultiKey groupValue = null;

	public com.vellelia.yes.common.struct.MultiKey getGroupValue() {
		return groupValue;
	}

	public void setGroupValue(com.vellelia.yes.common.struct.MultiKey groupValue) {
		this.groupValue = groupValue;
	}

	private int recycleMode = 0;

	public int getRecycleMode() {
		return recycleMode;
	}

	private int top = 0;

	private int height = 0;

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getBottom() {
		// The height is stored, not the bottom, so offsetPosition moves the whole row: top 20 and
		// height 30 give bottom 50, and an offset of 10 gives 60.
		return top + height;
	}

	public void setBottom(int bottom) {
		// Measured from the current top, so set the top first: with top 20, setBottom(50) stores a
		// height of 30.
		this.height = bottom - top;
	}

	public int getHeight() {
		return height;
	}

	/** Answers how far the rows below move. */
	public int setHeight(int height) {
		// Going from height 20 to 35 returns 15, the distance the following rows must be moved.
		int offset = height - this.height;
		this.height = height;
		return offset;
	}

	public void offsetPosition(int offset) {
		top += offset;
	}

	/** Rows are not hidden on the server grid (isVisible answers true as the client shows them all). */
	public void setVisible(boolean visible) {
	}

	public String getBackColor() {
		return null;
	}

	/**
	 * Always returns true, whatever the row's content.
	 */
	public boolean isVisible() {
		return true;
	}


}
