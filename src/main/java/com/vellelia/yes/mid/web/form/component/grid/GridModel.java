/*
 * Keeps the server-side table model of a grid: a column header tree built from grid metadata, the
 * flat list of leaf columns with a key-to-index map, and a row list. Row states are 0 origin, 1
 * inserted, 2 modified and 3 deleted, and they track changes since the last batchUpdate.
 * buildColumnHeader needs setRealMetaGrid first, because each leaf column reads its cell
 * definitions from the metadata rows at its leaf index. Rows get one cell per leaf column and are
 * then edited, deleted or sorted. createDataObject turns the row states into add, modify and
 * delete arrays for the client, and batchUpdate drops deleted rows and resets the rest to origin.
 */
package com.vellelia.yes.mid.web.form.component.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.grid.cellbehavior.CellBehaviorFactory;
import com.vellelia.yes.mid.web.form.component.grid.cellbehavior.LabelCellBehavior;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridModel {

	/**
	 * all of rows
	 */
	private ArrayList<GridRow> allRows = new ArrayList<GridRow>();
	/**
	 * all of columns
	 */
	private ArrayList<GridColumn> allColumns = new ArrayList<GridColumn>();
	/**
	 * leaf columns
	 */
	private ArrayList<GridColumn> leafColumns = new ArrayList<GridColumn>();
	/**
	 * Maps each leaf column key to its position in leafColumns and is filled in the same step; a
	 * repeated key keeps only the last index.
	 */
	private HashMap<String, Integer> leafIndexMap = new HashMap<String, Integer>();
	
	/**
	 * Must be set before buildColumnHeader or createDataObject runs, since both dereference it
	 * without a null check.
	 */
	private MetaGrid realMetaGrid = null;
	private IForm form;
	private Grid grid;
	
	public GridModel(IForm form, Grid grid){
		this.form = form;
		this.grid = grid;
	}
	
	
	/**
	 * -1 means no focused cell; these two values are only stored and returned here.
	 */
	private int curRowIndex = -1;
	private int curColIndex = -1;
	
	public void setSelectCellLocation(int rowIndex, int colIndex){
		this.curRowIndex = rowIndex;
		this.curColIndex = colIndex;
	}
	
	public int getFocusRowIndex(){
		return this.curRowIndex;
	}
	
	public int getFocusColIndex(){
		return this.curColIndex;
	}
	
	public ArrayList<GridRow> getRows(){
		return this.allRows;
	}
	
    public boolean contains(String columnKey){
    	return this.leafIndexMap.containsKey(columnKey);
    }
	
	public void clearAllRows(){
		allRows.clear();
		
		// Row IDs restart from 0 only here; clearAll leaves the counter where it was.
		this.rowIDUseMark = 0;
		
		batchUpdate();
	}

	public void clearAll(){
		allRows.clear();
		batchUpdate();
		
		allColumns.clear();
		leafColumns.clear();
		leafIndexMap.clear();
	}
	
	/*
	 * drop deleted rows and reset the state of the others to origin
	 * */
	public void batchUpdate(){
		// Walks backwards so that removing a deleted row does not shift any row that has not been
		// visited yet.
		for(int i=allRows.size() - 1; i >= 0; i--){
			GridRow row = allRows.get(i);
    		if(row.getRowState() == 3){// deleted
    			allRows.remove(row);
    		}else{
    			row.setRowState(0);// origin
    			row.clearModifyCells();
    		}
		}
	}


	public int getRowCount() {
		return allRows.size();
	}

	/**
	 * get row record by index
	 * */
	public GridRow getRowAt(int index) {
		if(index >= 0 && index < allRows.size()){
			return allRows.get(index);
		}
		return null;
	}
	
	
	public ArrayList<GridColumn> getColumns(){
		return this.allColumns;
	}
	
	public GridColumn getColumn(int index){
		return allColumns.get(index);
	}
	
	public ArrayList<GridColumn> getLeafColumns(){
		return this.leafColumns;
	}
	
	/**
	 * An unknown key makes the unboxing of the null map result throw NullPointerException, so
	 * callers check contains first.
	 */
	public int getLeafColumnIndex(String columnKey){
		return leafIndexMap.get(columnKey);
	}

	public void setRealMetaGrid(MetaGrid metaGrid) {
		this.realMetaGrid = metaGrid;
	}
	
	/**
	 * Builds the header tree depth first, adding each column to childColumns and recursing into
	 * its sub-columns. Only childless columns become leaves, so leaf indexes follow the
	 * left-to-right order of the tree: group A with a1 and a2, then column B, gives a1=0, a2=1,
	 * B=2.
	 */
	public void buildColumnHeader(GridColumn parentColumn, ArrayList<GridColumn> childColumns,MetaGridColumnCollection metaColumnCollection) throws Throwable{
		for(int i=0; i<metaColumnCollection.size(); i++){
			MetaGridColumn metaColumn = metaColumnCollection.get(i);
			
			GridColumn column = new GridColumn();
			column.setMetaObject(metaColumn);
			column.setKey(metaColumn.getKey());
			column.setCaption(metaColumn.getCaption());
			column.setFormulaCaption(metaColumn.getFormulaCaption());
			// A column with no width defined gets 80.
			column.setWidth(metaColumn.getWidth() == null ? 80 : metaColumn.getWidth().getSize());
			// A column without Sortable (null) is not sortable.
			column.setSortable(Boolean.TRUE.equals(metaColumn.getSortable()));
			column.setParent(parentColumn);
			
			childColumns.add(column);
			
			if(metaColumn.getColumnCollection() != null
					&& metaColumn.getColumnCollection().size() > 0){// if a column container children columns, just start build sub heads
				buildColumnHeader(column, column.getColumnArray(), metaColumn.getColumnCollection());
			}else{// init unitBehavior for leaf column
				// Must run before the add below, because it uses the current leafColumns size as
				// this column's index.
				initUnitBehaviorInColumn(column);// init all cell editor component in column
				int size = leafColumns.size();
				leafColumns.add(column);
			    leafIndexMap.put(column.getKey(), size);
			}
		}
	}
	
	/**
	 * 根据单元格类型创建不同的行为列表
	 * @param column
	 * @throws Throwable
	 */
	private void initUnitBehaviorInColumn(GridColumn column) throws Throwable{
		IUnitBehavior behavior = null;
		for(int i=0; i<realMetaGrid.getRowCollection().size(); i++){// 行循环
			MetaGridRow metaRow = realMetaGrid.getRowCollection().get(i);
			
			int colIndex = leafColumns.size();// 当前列即将加入的叶子列索引
			// Every metadata row must have a cell at this leaf index, or the lookup fails.
			MetaGridCell metaCell = metaRow.get(colIndex);
			
			behavior = createCellBehavior(form, metaCell.getCellType(), metaCell.getKey(), metaCell.getProperties());
			// Fixed rows keep one behavior per cell key. A detail row replaces the previous one,
			// so the last detail row wins. Behaviors created for any other row type are dropped.
			switch (metaRow.getRowType()) {
			case 0:// fixed row
				column.addFixbehavior(metaCell.getKey(), behavior);
				break;
			case 2:// detail row
				column.setDetailUnitBehavior(behavior);
				column.setLabelBehavior(new LabelCellBehavior(form.getVE()));
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Each run of non-empty detail rows is sorted on its own, so fixed, group and empty rows keep
	 * their places. A type of 1 sorts ascending and any other value sorts descending.
	 */
	public void sort(final int index,final int type){
		Comparator<GridRow> comparator = new Comparator<GridRow>() {// sort 方法中加入比较器
			
			@Override
			public int compare(GridRow row1, GridRow row2) {
				if(row1.getRowType()==2 && row2.getRowType()==2) {
					if (!row1.isEmptyRow() && !row2.isEmptyRow()) {
						IUnitData dataA = row1.getCellAt(index).getUnitData(); 						
						IUnitData dataB = row2.getCellAt(index).getUnitData(); 
						
						// index is a cell index, which equals the leaf column index because rows
						// hold one cell per leaf column in leaf order.
						return type==1?dataA.compareTo(dataB):dataB.compareTo(dataA);
					}else {
						return 0;
					}
				}else {
					return 0;
				}	
			}
		};
		int start = 0;
		// Runs to size inclusive so the last run gets sorted. For rows D,D,F,D,D with one fixed
		// row F, it sorts [0,2) at i=2 and [3,5) at i=5.
		for (int i = 0; i <= allRows.size(); i++) {
			if (i == allRows.size() || allRows.get(i).getRowType() != 2 || allRows.get(i).isEmptyRow()) {
				// subList sorts in place inside allRows, and List.sort is stable, so rows with
				// equal values keep their order.
				allRows.subList(start, i).sort(comparator);
				start = i + 1;
			}
		}
	}
	
	public IUnitBehavior createCellBehavior(IForm form, int cellType, String cellKey,AbstractMetaObject properties) {
		return CellBehaviorFactory.createCellBehavior(form, cellType, cellKey, properties);
	}
	
	/**
	 * insert a row with one cell per leaf column
	 * */
	private int rowIDUseMark = 0;
	public int insertRowData(int rowIndex) {
		GridRow rowData = null; // create row model data
		// Any other index beyond the row count makes ArrayList.add throw
		// IndexOutOfBoundsException.
		if(rowIndex == -1){// if row index is -1, then append row
			rowIndex = allRows.size();
		}
		
		// New rows start in the inserted state (1) with an ID from a counter that only grows until
		// clearAllRows.
		rowData = new GridRow(rowIDUseMark++);
		
		// Cells are appended in leaf order, so a cell index always equals its leaf column index.
		for (int n = 0; n < this.leafColumns.size(); n++) {
			GridColumn column = leafColumns.get(n);
			GridCell cellData = new GridCell(column, rowData);
			
			rowData.appendCellData(cellData);
		}
		allRows.add(rowIndex, rowData);
		
		return rowIndex;
	}
	
	public void removeAllAutoRowAndGroup() {
		// Rows still in the inserted state are dropped at once; any others are marked deleted so
		// that createDataObject lists them in deleteRowArray.
		for (int i = allRows.size() - 1; i >= 0; i--) {
			GridRow rowData = allRows.get(i);
			if (rowData.isEmptyRow() || rowData.isInEmptyGroup()) {
				if (rowData.getRowState() != 1) {// not inserted
					rowData.setRowState(3);// deleted
					rowData.setBookmark(null); // clear bookmark
				} else {
					allRows.remove(rowData);
				}
			}
		}
	}
	
	/**
	 * 	判断是否包含自动添加行
	 * @return
	 */
	public boolean hasNewAutoAppendRow() {
		
		for(int i=0; i<allRows.size(); i++){
			GridRow rowData = allRows.get(i);
			// Counts any detail row without a bookmark, including one marked deleted, since
			// deletion clears the bookmark.
			if(rowData.isEmptyRow()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 *  添加修改过的单元格信息
	 * @param rowIndex 行索引
	 * @param colIndex 列索引
	 */
	public void addModifyCell(int rowIndex, int colIndex){// add modify cell by rowIndex and colIndex
		// Origin rows become modified, while inserted rows stay inserted. Deleted rows record
		// nothing. A column reported twice is stored twice.
		GridRow row = this.allRows.get(rowIndex);
		if(row.getRowState() == 0){// origin row state modify a cell
			row.setRowState(2);// modified
		}
		if(row.getRowState() != 3) row.addModifyCell(colIndex);
	}
	
	public void deleteRowAt(int rowIndex) {
		GridRow rowData = allRows.get(rowIndex);
		// Same rule as removeAllAutoRowAndGroup: inserted rows disappear, and other rows are kept
		// and marked deleted.
		if (rowData.getRowState() == 1) {// inserted
			allRows.remove(rowData);
		} else {
			rowData.setRowState(3);// deleted
			rowData.setBookmark(null); // clear bookmark
		}
	}
	
	// 生成返回客户端的行数据状态
	public JSONObject createDataObject(boolean isFirstShow,boolean hasEmptyRow) {
		JSONObject dataObj = new JSONObject();

		// 新增行信息
		JSONArray addRowObj = new JSONArray();
		// 修改行信息
		JSONArray modifyArray = new JSONArray();
		// 删除行信息
		JSONArray deleteArray = new JSONArray();

		// rowID和索引的映射
		JSONObject rowIDMap = new JSONObject();

		dataObj.put("isFirstShow", isFirstShow);
		// rowIndex advances only for inserted and modified rows. Each entry in rowIDMap gets the
		// count of such rows before it, so rows inserted, deleted, inserted map to 0, 1, 1.
		int rowIndex = 0;
		for(int i=0; i<allRows.size(); i++) {// 行循环
			GridRow row = allRows.get(i);

			// Empty rows are left out entirely unless the caller asks for them.
			if (row.isEmptyRow() && !hasEmptyRow) {
				continue;
			}

			// The key is the row ID as a string.
			rowIDMap.put(row.getRowID() + "", rowIndex);

			MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();

			JSONObject rowObj = new JSONObject();

			JSONHelper.writeToJSON(rowObj, "inAutoGroup", row.isInEmptyGroup(), false);

			if (realMetaGrid.hasRowGroup()) {
				rowObj.put("rowGroupLevel", row.getRowGroupLevel());
				JSONHelper.writeToJSON(rowObj, "isGroupHead", metaRow.isGroupHead(), false);
				JSONHelper.writeToJSON(rowObj, "isGroupTail", metaRow.isGroupTail(), false);
			}

			JSONHelper.writeToJSON(rowObj, "rowType", RowType.toString(metaRow.getRowType()), "Detail");

			if (row.getBookmark() instanceof DetailRowBkmk) {
				rowObj.put("bookmark", row.getBookmark().getBookmark());
			}else if (row.getBookmark() instanceof ExpandRowBkmk) {
				// An expanded row sends one bookmark per detail row behind it, plus the bookmark
				// of each cell that has one, keyed by cell index.
				int size = ((ExpandRowBkmk) row.getBookmark()).size();
				int[] bmks = new int[size];
				for(int k=0; k<size; k++){
					DetailRowBkmk detailBkmk = (DetailRowBkmk) ((ExpandRowBkmk) row.getBookmark()).get(k);
					bmks[k] = detailBkmk.getBookmark();
				}
				
				rowObj.put("bookmark", bmks);
				
				JSONObject cellbkmks = new JSONObject();
				for(int m=0; m<row.getCellCount(); m++){
					IGridCell cell = row.getCellAt(m);
					if(cell.getRowBkmk() != null){
						cellbkmks.put(m+"", ((IRowBkmk)cell.getRowBkmk()).getBookmark());
					}
				}
				rowObj.put("cellBkmks", cellbkmks);
			}

			// Finds the position of this row's metadata in the row collection; if it is absent the
			// index ends at the collection size.
			int metaRowIndex = 0;
			for(MetaGridRow rowItem : realMetaGrid.getRowCollection()){
				if(rowItem.equals(metaRow)) break;
				metaRowIndex++;
			}
			JSONHelper.writeToJSON(rowObj, "metaRowIndex", metaRowIndex, realMetaGrid.getDetailMetaRowIndex());

			// 树表添加层级关系的json
			if (grid.hasTree()) {
				if (row.getParent() != null) {// 存在父亲
					rowObj.put("parentRow", ((GridRow) row.getParent()).getRowID());
				}
				rowObj.put("isLeaf", row.isLeaf());
				// Tree rows are always sent collapsed, whatever the row's expand flag holds.
				rowObj.put("isExpand", false);
				rowObj.put("treeLevel", row.getTreeLevel());
				rowObj.put("childRows", row.getChildIDs());

			}

			// Origin rows (state 0) fall to default, so their row object is built but added to no
			// array.
			switch (row.getRowState()) {// default is origin state
			case 1: {// inserted row
				JSONArray datas = new JSONArray();
				for (int j = 0; j < row.getCellCount(); j++) {
					IUnitData unitData = row.getCellAt(j).getUnitData();
					GridCell cell = (GridCell) row.getCellAt(j);
					datas.put(getCellValueByType(unitData, cell));
				}
				rowObj.put("data", datas);
				addRowObj.put(rowObj);

				rowIndex++;
				break;
			}
			case 2: {// row modified unitDatas
				// Only changed cells are sent, each with its column index.
				JSONArray modifyCells = new JSONArray();
				for (int k = 0; k < row.getModifyCellCount(); k++) {
					JSONObject mdCellObj = new JSONObject();

					int colIndex = row.getModifyCellIndex(k);
					GridCell cell = (GridCell) row.getCellAt(colIndex);
					IUnitData unitData = cell.getUnitData();

					mdCellObj.put("value", getCellValueByType(unitData, cell));
					mdCellObj.put("colIndex", colIndex);
					modifyCells.put(mdCellObj);
				}
				rowObj.put("cells", modifyCells);
				modifyArray.put(rowObj);
				rowIndex++;
				break;
			}
			case 3: {// delete row
				// A deleted row sends only its ID.
				JSONObject deleteRow = new JSONObject();
				JSONHelper.writeToJSON(deleteRow, "rowID", row.getRowID(), -1);
				deleteArray.put(deleteRow);
				break;
			}
			default:
				break;
			}
		}

		dataObj.put("addRowArray", addRowObj);
		dataObj.put("modifyRowArray", modifyArray);
		dataObj.put("deleteRowArray", deleteArray);
		if (isFirstShow) {
			// The ID-to-index map is sent only on first show.
			dataObj.put("rowIDMap", rowIDMap);
		}

		return dataObj;
	}
	
	/**
	 * Returns an array of value and caption, plus enable flags when they apply. Dict cells send
	 * item OID and key, date cells send epoch milliseconds or JSON null, and a zero number gets
	 * the configured zero string as caption.
	 */
	public JSONArray getCellValueByType(IUnitData unitData, GridCell cell) {
		Object value = null;
		
		String caption = "";
		
		MetaGridCell metaCell = (MetaGridCell)cell.getMetaObject();

		int cellType = metaCell.getCellType();
		// A null value leaves value null and caption empty unless a branch below sets them.
		if(!unitData.isNullValue()){
			value = unitData.getValue();
			caption = unitData.getCaption();
		}
		
		if(cellType == 206
				|| cellType == 242
				|| cellType == 241){// cells with dict properties
			MetaDictProperties dictPro = (MetaDictProperties)metaCell.getProperties();
			if(dictPro.isAllowMultiSelection()){
				JSONArray items = new JSONArray();
				@SuppressWarnings("unchecked")
				ArrayList<ItemData> datas = (ArrayList<ItemData>)unitData.getValue();
				if(datas != null){
					for(int i=0; i<datas.size(); i++){
						ItemData data = datas.get(i);
						JSONObject itemDataObj = new JSONObject();
						
						if(data != null){
							itemDataObj.put("oid", data.getOID());
							itemDataObj.put("itemKey", data.getItemKey());
							items.put(itemDataObj);
						}				
					}
				}
				value = items;
				caption = unitData.getCaption();
			}else{
				ItemData itemData = (ItemData)unitData.getValue();
				JSONObject itemDataObj = new JSONObject();
				
				// A null item leaves value as set above.
				if(itemData != null){
					itemDataObj.put("oid", itemData.getOID());
					itemDataObj.put("itemKey", itemData.getItemKey());
					value = itemDataObj;
					caption = unitData.getCaption();
				}
			}
		}else if(cellType == 205){// date picker
			Date date = (Date)unitData.getValue();
			value = date == null ? JSONObject.NULL : date.getTime();
			caption = unitData.getCaption();
		}else if(cellType == 210){// number editor
			MetaNumberEditorProperties pro = (MetaNumberEditorProperties)metaCell.getProperties();
			BigDecimal uvalue = (BigDecimal)unitData.getValue();
			// Any zero value, whatever its scale, gets the configured zero string as its caption.
			if(uvalue != null && uvalue.compareTo(BigDecimal.ZERO) == 0){
				value = unitData.getValue();
				caption = pro.getZeroString();
			}
		}
		
		JSONArray cellV = new JSONArray();
		cellV.put(value);
		cellV.put(caption);
		
		// Both conditions can hold, in which case the enable flag appears twice, as third and
		// fourth element.
		if(metaCell.getEnable().length() > 0){
			cellV.put(cell.isEnable());
		}
		if((form.getOperationState() == 2
				|| form.getOperationState() == 1) && !cell.isEnable()){
			cellV.put(cell.isEnable());
		}
		return cellV;
	}

	public int getRowIndexByRowID(int rowID) {
		// Linear scan over every row still in the list, deleted ones included; returns -1 when no
		// row has the ID.
		for(int i=0; i<this.getRowCount(); i++){
			GridRow row = this.getRowAt(i);
			if(row.getRowID() == rowID) return i;
		}
		return -1;
	}

	public JSONArray createErrorCellInfoes() {
		JSONArray cellErrors = new JSONArray();
		
		for(int i=0; i<allRows.size(); i++){
			GridRow row = allRows.get(i);
			// Deleted rows are skipped, and j is the leaf column index of the cell.
			if(row.getRowState() == 3) continue;
			
			for(int j=0; j<row.getCellCount(); j++){
				JSONObject cellError = new JSONObject();
			
				GridCell cell = (GridCell)row.getCellAt(j);
				if(cell.isError()){
					cellError.put("colIndex", j);
					cellError.put("rowID", row.getRowID());
					cellError.put("errorMsg", cell.getErrorMsg());
					
					cellErrors.put(cellError);
				}
			}
		}
		
		return cellErrors;
	}
	
	/**
	 * @return
	 * JSONArray
	 * @说明 获取所有错误行信息
	 */
	public JSONArray createErrorRowInfoes() {
		JSONArray rowErrors = new JSONArray();
		
		for(int i=0; i<allRows.size(); i++){
			GridRow row = allRows.get(i);
			// Rows marked deleted are left out of the error list.
			if(row.getRowState() == 3) continue;
			
			JSONObject rowError = new JSONObject();
			if(row.isError()){
				rowError.put("rowID", row.getRowID());
				rowError.put("errorMsg", row.getErrorMsg());
				
				rowErrors.put(rowError);
			}
		}
		
		return rowErrors;
	}


	public IGridColumn getColumn(String columnKey) {
		// Searches leaf columns only, by linear scan, and returns null when no key matches;
		// getColumn(int) instead indexes allColumns.
		Iterator<GridColumn> it = this.leafColumns.iterator();
		while(it.hasNext()){
			IGridColumn column = it.next();
			if(column.getKey().equals(columnKey)){
				return column;
			}
		}
		return null;
	}
}
