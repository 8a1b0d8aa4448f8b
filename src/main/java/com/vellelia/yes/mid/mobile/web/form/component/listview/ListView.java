/*
 * Holds the server-side model of a list view: a column collection, a list of rows of unit data,
 * paging state and the handlers that client events are passed to. Values enter through setValueAt,
 * which converts them with the column's converter and reports only real changes to the cell value
 * handler. getValue reads them back and fills sequence columns with the row number on the fly.
 * dealWithEvent turns client event parameters into calls on the list view handler, so setHandler
 * must run before events arrive. load delegates the filling to ShowListView and then has the
 * form's UI process reset the component status.
 */
package com.vellelia.yes.mid.mobile.web.form.component.listview;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.BaseLayout;
import com.vellelia.yes.view.display.listview.ShowListView;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.handler.IListCellValueHandler;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.model.component.listview.IListViewColumn;
import com.vellelia.yigo.view.model.component.listview.IListViewHandler;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.ArrayList;
import java.util.LinkedList;

public class ListView extends BaseComponent
		implements IListView

{

	/**
	 * Can be replaced wholesale by setColumnCollectionModel; every column index in this class is a
	 * position in this collection.
	 */
	private ListViewColumnCollection columnCollectionModel = null;
	private String tableKey = "";

	/**
	 * Rows in display order; deleteRow renumbers each row's rowIndex to match its position after a
	 * removal.
	 */
	private ArrayList<ListViewRow> rowArray = null;
	/**
	 * Receives click, row change, paging and selection calls without a null check, so it must be
	 * set before dealWithEvent or doSelect run.
	 */
	private IListViewHandler handler = null;
	/**
	 * Told only about cell values that actually change in setValueAt, and dereferenced there
	 * without a null check.
	 */
	private IListCellValueHandler cellValueHandler = null;
	private PageRange range = null;
	
	private String clickContent = "";

	private int selectFieldIndex = -1;

	private int pageLoadType = -1;
	
	private BaseLayout layout = null;

	private Form form;
	
	/**
	 * The form is kept for load(); the column collection and the row list start empty, so
	 * getColumnCount and getRowCount are 0 until they are filled.
	 */
	public ListView(Form form, IComponentSite site, AbstractModelObject parent) {

		super(site, parent);
		this.form = form;
		this.columnCollectionModel = new ListViewColumnCollection();
		this.rowArray = new ArrayList<ListViewRow>();

	}

	/**
	 * Returns the live list, so rows added or removed through it skip the renumbering that
	 * deleteRow does.
	 */
	public ArrayList<ListViewRow> getRows() {
		return this.rowArray;
	}
	
	public void clearAllRows()
	{
		this.rowArray.clear();
	}

	@Override
	public void setTableKey(String tableKey)
	{
		this.tableKey = tableKey;
	}
	
	@Override
	public String getTableKey()
	{
		return tableKey;
	}

	@Override
	public String getTagName() {
		return "ListView";
	}

	public ListViewColumnCollection getColumnCollection() {
		return this.columnCollectionModel;
	}

	public void setColumnCollectionModel(
			ListViewColumnCollection columnCollectionModel) {
		this.columnCollectionModel = columnCollectionModel;
		this.columnCollectionModel.setNameInParent("columnInfo"); // 固定名称
	}
	
	public String getClickContent() {
		return this.clickContent;
	}

	public void setClickContent(String clickContent) {
		this.clickContent = clickContent;
	}

	public void setHandler(IListViewHandler handler) {
		this.handler = handler;
	}

	public void setCellValueHandler(IListCellValueHandler es)
	{
		cellValueHandler = es;
	}
	
	public IListViewHandler getHandler() {
		return handler;
	}

	@Override
	public void dealWithEvent(int eventType,
			Form form, StringHashMap<Object> paras) throws Throwable {

		// Row and page numbers are read from paras under event-specific keys (rowID, newRowID,
		// pageIndex) through TypeConvertor; any other event type is ignored.
		switch (eventType) {
		case 9: // cell click

			int rowIndex = TypeConvertor.toInteger(paras.get("rowID"));
			String colKey = (String) paras.get("colKey");

			handler.onClick(rowIndex, colKey);

			break;
		case 13: // row changed

			rowIndex = TypeConvertor.toInteger(paras.get("newRowID"));

			// The previous row passed to rowChanged comes from getFocusRowIndex, which returns 0
			// in this class.
			handler.rowChanged(getFocusRowIndex(), rowIndex);

			break;
		case 15: // row click

			rowIndex = TypeConvertor.toInteger(paras.get("rowID"));
			handler.rowClick(rowIndex);
			break;

		case 16: // row double click

			rowIndex = TypeConvertor.toInteger(paras.get("rowID"));
			handler.rowDblClick(rowIndex);
			break;

		case 7: // page change
			int pageIndex = TypeConvertor.toInteger(paras.get("pageIndex"));
			// Stored before the handler call, so getCurrentPageIndex already reports the new page
			// while gotoPage runs.
			currentPageIndex = pageIndex;
			handler.gotoPage(pageIndex);
			break;

		default:
			break;
		}

	}

	@Override
	public int getComponentType() {
		return 216;
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	public int insertRow(int index, boolean fireEvent)
	{
		int newIndex = -1;
		// The new row gets one null cell per current column, so columns must be set up before rows
		// are inserted if the cells are to exist.
		ListViewRow row = new ListViewRow();
		
		for(int i = 0; i< getColumnCount(); i++)
		{
			row.addData(null);
		}
		
		// Example with 3 rows: an index of -1 or 3 appends and returns 3, while an index of 1
		// inserts before the old row 1, shifts that row to position 2, and returns 1.
		if(index == -1 || index == rowArray.size())
		{
			newIndex = rowArray.size();
			rowArray.add(newIndex, row);
		}
		else if(index <= rowArray.size()+1)
		{
			rowArray.add(index, row);
			newIndex = index;
		}
		
		// An index above size + 1 adds nothing, so the row keeps rowIndex -1 and the caller
		// receives -1.
		row.setRowIndex(newIndex);
		
		return newIndex;
	}
	
	@Override
	public int insertRow(int index) throws Throwable {
		// Delegates with fireEvent set to true.
		return insertRow(index, true);
	}

	public int getColumnCount() {
		return columnCollectionModel.size();
	}

	@Override
	public void setValueAt(int row, int column, Object value, boolean fireEvent) throws Throwable {

		ListViewColumn viewColumn = columnCollectionModel.get(column);
		IUnitData oldValue = rowArray.get(row).getData(column);
		// The column's converter turns the raw value into unit data, and its result must be
		// non-null because equals is called on it below.
		IUnitData newValue = viewColumn.getUnitConverter().convert(value);
		rowArray.get(row).setData(column, newValue);
		// Fresh rows hold null cells, and equals(null) is false for a non-null value, so the first
		// write to a cell counts as a change.
		boolean changed = !newValue.equals(oldValue);
		if (changed) {
			// value不变不需要刷新;
			cellValueHandler.changed(row, column, value, fireEvent);
		}
	}

	public Object getValue(int row, int column) {
		// Row -1 means no row and yields null instead of an index error.
		if (row == -1)
			return null;
		
		ListViewRow listRow = rowArray.get(row);
		IUnitData value = listRow.getData(column);
		
		ListViewColumn tmpColumn = columnCollectionModel.get(column);
		// Sequence columns ignore stored data: the cell is rewritten with the 1-based row number
		// as both value and caption, so row 0 yields "1", and any non-string cell is replaced by a
		// new UnitDataString.
		if(tmpColumn.isSequence())
		{
			UnitDataString stringData = null;
			
			if(value != null && value instanceof UnitDataString)
			{
				stringData = (UnitDataString)value;
			}
			else
			{
				stringData = new UnitDataString();
				listRow.setData(column, stringData);
				value = stringData;
			}

			String s = Integer.toString(row+1);
			
			stringData.setValue(s);
			stringData.setCaption(s);
		}
		
		return value == null ? null : value.getValue();
	}

	/**
	 * Linear scan that returns the first column whose key equals the given key, or -1 when none
	 * does; the comparison is case-sensitive.
	 */
	public int findIndex(String key) {
		for (int i = 0; i < columnCollectionModel.size(); i++) {
			ListViewColumn column = columnCollectionModel.get(i);
			if (column.getKey().equals(key)) {
				return i;
			}

		}
		return -1;
	}

	@Override
	public void setValueAt(int row, String column, Object value, boolean fireEvent) throws Throwable
	{
		// The key is resolved with findIndex, so an unknown key passes -1 on as the column index.
		setValueAt(row, findIndex(column), value, fireEvent);
	}
	
	public Object getValue(int row, String column) {

		return getValue(row, findIndex(column));
	}

	public String getText(int row, int column) {
		ListViewRow listRow = rowArray.get(row);
		IUnitData value = listRow.getData(column);
		// Returns the stored caption rather than the value, or null when the cell has no data.
		return value == null ? null : value.getCaption();
	}

	public String getText(int row, String column) {
		return getText(row, findIndex(column));
	}

	@Override
	public boolean deleteRow(int rowIndex) {

		// An out-of-range index throws from ArrayList.remove, so true is the only result ever
		// returned.
		rowArray.remove(rowIndex);

		int rowCount = rowArray.size();
		// Removing a row shifts the later rows up, so every remaining row is renumbered; deleting
		// row 1 of 4 leaves rows with rowIndex 0, 1 and 2.
		for (int i = 0; i < rowCount; i++) {
			rowArray.get(i).setRowIndex(i);// 修复Row中的rowIndex
		}
		return true;
	}

	public void requestFocus() 
	{
	}

	public int getRowCount() {
		return this.rowArray.size();
	}

	public IListViewRow getRow(int index) {
		return this.rowArray.get(index);
	}

	/**
	 * Set only by initPageInfo and stored apart from rowArray, whose size is what getRowCount
	 * reports.
	 */
	private int totalRowCount = 0;

	public void initPageInfo(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

	public int getTotalRowCount() {
		return this.totalRowCount;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// The column collection is appended after the children the base class lists.
		list.add(this.columnCollectionModel);
	}

	public void setColumnEnable(String key, boolean isEnable) {
		// An unknown key is ignored here and in setColumnVisible, and isColumnVisible returns
		// false for it.
		int index = this.columnCollectionModel.findIndex(key);
		if (index >= 0) {
			columnCollectionModel.get(index).setEnable(isEnable);
		}
	}
	
	public void setColumnVisible(String key, boolean isVisible) {
		int index = this.columnCollectionModel.findIndex(key);
		if (index >= 0) {
			columnCollectionModel.get(index).setVisible(isVisible);
		}
	}

	@Override
	public void load() throws Throwable 
	{
		// ShowListView does the loading for this form and list view, and the component status
		// reset runs only after that load returns.
		ShowListView show =new ShowListView(form,this);
		show.load();
		form.getUIProcess().resetComponentStatus(this);
	}

	public void setColumnEnable(int index, boolean isEnable) {
		// Indexes outside 0 to size - 1 are ignored rather than throwing, here and in
		// setColumnVisible.
		if (index >= 0 && index < this.columnCollectionModel.size()) {
			columnCollectionModel.get(index).setEnable(isEnable);
		}
	}

	public void setColumnVisible(int index, boolean isVisible) {
		if (index >= 0 && index < this.columnCollectionModel.size()) {
			columnCollectionModel.get(index).setVisible(isVisible);
		}
	}

	public boolean isColumnVisible(String key) {
		int index = this.columnCollectionModel.findIndex(key);
		if (index >= 0) {
			return columnCollectionModel.get(index).isVisible();
		}
		return false;
	}

	@Override
	public void repaint() {
		
		
	}

	@Override
	public int getFocusRowIndex() {
		// Always 0 here, and both doSelect and the row-changed event use it as the focused row.
		return 0;
	}

	public void setPageRange(PageRange pageRange) {
		this.range = pageRange;

	}
	
	public PageRange getPageRange()
	{
		return this.range;
	}
	
	public Object getOldValue() {
		return null;
	}	

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	public IListViewColumn getColumn(int index)
	{
		return columnCollectionModel.get(index);
	}
	
	public IListViewColumn getColumn(String key)
	{
		// Resolves the key with the collection's own findIndex before fetching by position.
		return columnCollectionModel.get(columnCollectionModel.findIndex(key));
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}
	
	public void setSelectFieldIndex(int index){
		this.selectFieldIndex = index;
	}
	
	public void setPageLoadType(int type){
		this.pageLoadType = type;
	}
	
	
	public int getSelectFieldIndex(){
		return this.selectFieldIndex;
	}
	
	public int  getPageLoadType(){
		return this.pageLoadType;
	}

	public boolean isColumnEnable(int colIndex) {
		return false;
	}

	public void setLayout(BaseLayout layout) {
		this.layout = layout;
	}

	public BaseLayout getLayout() {
		return layout;
	}

	public void toFitWidth() {
		
	}

	/**
	 * Starts at 0 and changes only when a page change event is handled.
	 */
	private int currentPageIndex = 0;

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	private boolean singleSelect = false;

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	/** A shift-select on a multi-select column selects from the focused row to the given row. */
	public void doSelect(int row, int column, boolean selected, boolean shiftDown) throws Throwable {
		IListViewColumn listColumn = getColumn(column);
		// Shift only widens the selection on columns that are not single-select; single-select
		// columns go to selectSingle with or without shift.
		if (shiftDown && !listColumn.singleSelect()) {
			int focusRow = getFocusRowIndex();
			focusRow = focusRow == -1 ? row : focusRow;
			// The range end is one past the larger row: with focus row 0 and clicked row 3, the
			// handler gets selectRange(0, 4, column, selected).
			handler.selectRange(Math.min(focusRow, row), Math.max(focusRow, row) + 1, column, selected);
		} else if (listColumn.singleSelect()) {
			handler.selectSingle(row, column, selected);
		} else {
			// A plain multi-select writes a Boolean into the cell with fireEvent true, so a real
			// change reaches the cell value handler.
			setValueAt(row, column, Boolean.valueOf(selected), true);
		}
	}

	public void checkSelectState() {
		
	}
	
	/**
	 * These overloads without fireEvent pass false, so their writes fire no events.
	 */
	public void setValueAt(int row, int column, Object value) throws Throwable {
		this.setValueAt(row, column, value, false);
	}

	public void setValueAt(int row, String key, Object value) throws Throwable {
		this.setValueAt(row, key, value, false);
	}
	
	public boolean hasSelectField() {
		return false;
	}
}
