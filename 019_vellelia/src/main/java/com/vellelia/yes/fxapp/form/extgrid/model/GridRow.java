/*
 * Holds one grid row's cells, its vertical position and its row state, for a grid whose columns
 * come from a GridModel. The constructor creates one GridCell per model column. After that, cells
 * can be added, inserted or cleared directly, so the cell count may drift from the column count.
 * Top, bottom and height describe the row's pixel span; setHeight and offsetPosition keep bottom
 * in step with top. Tree structure is built by addRow, which links child and parent both ways.
 * Error state, bookmark, row type and group flags are plain values that the grid reads back.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridRow implements IGridRow{
	public static final int DEFAULT_HEIGHT = 36;

	private String key = "";
	private GridModel model = null;
	private int recycleMode = 0;
	private ArrayList<GridCell> cellArray = null;
	private int top = -1;
	private int bottom = -1;
	private int height = DEFAULT_HEIGHT;
	private boolean visible = true;
	private int groupLevel = -1;
	private boolean isInAutoGroup = false;
	private Object metaRow = null;
	private IRowBkmk bkmk = null;
	private int rowType = -1;
	private boolean error = false;
	private String errorMsg = null;
	private String errSource = null;
	
	private List<GridRow> rowArray = null;
	private boolean isLeaf = false;
	private boolean expand = false;
	private IGridRow parent = null;
	private int treeLevel = 0;
	private String backColor = "";
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getTreeLevel() {
		return treeLevel;
	}

	/**
	 * Besides storing the level, it pushes the level to the shared model, so the model must be
	 * set, as the constructor ensures.
	 */
	public void setTreeLevel(int level) {
		this.treeLevel = level;
		this.model.setTreeLevel(treeLevel);
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public GridRow(GridModel model1){
		this.model = model1;
		this.cellArray = new ArrayList<GridCell>();
		ensureCell();
	}
	
	/**
	 * Cell i is bound to model column i, so index-based lookups line up with column indexes until
	 * cells are added or removed.
	 */
	private void ensureCell(){
		int size = this.model.getColumnCount();
		for (int i=0;i<size;i++){
			GridColumn column = this.model.getColumn(i);
			GridCell cell = new GridCell(this.model, this, column);
			this.cellArray.add(cell);
		}
	}

	public IGridRow getParent() {
		return parent;
	}

	public void setParent(IGridRow parent) {
		this.parent = parent;
	}

	public int getRecycleMode(){
		return this.recycleMode;
	}

	public void addCell(int index, GridCell cell){
		this.cellArray.add(index,cell);
	}
	
	public void setTop(int top){
		this.top = top;
	}

	public int getTop(){
		return this.top;
	}

	public void setBottom(int bottom){
		this.bottom = bottom;
	}
	
	public int getBottom(){
		return this.bottom;
	}
	
	/**
	 * Shifts the whole span without changing height, for example when a row above it grows.
	 */
	public void offsetPosition(int offset){
		this.top += offset;
		this.bottom += offset;
	}

	/**
	 * Returns how much the row grew, so a caller can shift the rows below it. For example, going
	 * from 36 to 50 returns 14 and sets bottom to top + 50. A hidden row still stores the new
	 * height but keeps its bottom and returns 0.
	 */
	public int setHeight(int height){
		int ret = 0;
		ret = height - this.height;
		this.height = height;
		if (this.visible){
			this.bottom = this.top + height;
		}
		else{
			ret = 0;
		}
		return ret;
	}

	public int getHeight(){
		return this.height;
	}

	public void setVisible(boolean vl){
		this.visible = vl;
	}

	public boolean isVisible(){
		return this.visible;
	}
	
	public void setMetaObject(Object obj){
		this.metaRow = obj;
	}
	
	public Object getMetaObject(){
		return this.metaRow;
	}

	public IGridCell getCellAt(int colIndex){
		return this.cellArray.get(colIndex);
	}

	public void clear(){
		this.cellArray.clear();
	}

	public void addCell(GridCell cell){
		this.cellArray.add(cell);
	}

	public int getCellCount(){
		return this.cellArray.size();
	}

	public void setBookmark(IRowBkmk rowBookmark){
		this.bkmk= rowBookmark;
	}

	public IRowBkmk getBookmark(){
		return this.bkmk;
	}
	

	/**
	 * Reads the flag set by setInEmptyGroup.
	 */
	public boolean isInEmptyGroup(){
		return this.isInAutoGroup;
	}

	/**
	 * Only edit rows, type 2, can be empty; such a row counts as empty while no bookmark is
	 * attached.
	 */
	public boolean isEmptyRow(){
		// row type 2: edit row
		if (this.rowType == 2)
			return this.bkmk == null;
		else
			return false;
	}

	public void setRowGroupLevel(int level){
		this.groupLevel = level;
	}

	public int getRowGroupLevel(){
		return this.groupLevel;
	}

	public void setRowType(int type){
		this.rowType = type;
	}

	public int getRowType(){
		return this.rowType;
	}

	public void setInEmptyGroup(boolean b){
		this.isInAutoGroup = b;
	}

	public void setRecycleMode(int recycleMode){
		this.recycleMode = recycleMode;
	}

	/**
	 * Linear scan that returns the first cell whose key equals the argument, or null if none
	 * matches; cells with a null key are skipped.
	 */
	public IGridCell getCellAt(String key){
		Iterator<GridCell> it = cellArray.iterator();
		while(it.hasNext()){
			GridCell gc = it.next();
			String key2 = gc.getKey();
			if(key2 != null && key2.equals(key)){
				return gc;
			}
		}
		return null;
	}
	
	public void setError(boolean flag, String msg, String source) {
		this.error = flag;
		this.errorMsg = msg;
		this.errSource = source;
	}

	public boolean isError() {
		return error;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * The child's parent is set before it is stored. The list is created on the first child, so
	 * getChildren returns null for a row that never had children.
	 */
	public void addRow(IGridRow gridRow) {
		gridRow.setParent(this);
		if(this.rowArray == null) {
			this.rowArray = new ArrayList<GridRow>();
		}
		this.rowArray.add((GridRow) gridRow);
	}

	public List<GridRow> getChildren() {
		return this.rowArray;
	}

	public String getErrSource() {
		return errSource;
	}

}
