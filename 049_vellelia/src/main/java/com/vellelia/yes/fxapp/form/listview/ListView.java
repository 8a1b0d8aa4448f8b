/*
 * Wraps a JavaFX table (ListViewImpl) in a BorderPane and exposes it to forms through the
 * IListView interface. A pagination bar can be added at the bottom. Cell reads and writes go
 * through the ListModel. Row clicks, range selection, insert/delete and click formulas go to the
 * IListViewHandler, and value changes go to the IListCellValueHandler. A select-all checkbox
 * tracks the column at selectFieldIndex, and checkSelectState refreshes it after load. load fills
 * the table through ShowListView, so set the model, handlers and page range before it and before
 * any row edit.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.view.display.listview.ShowListView;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.handler.IListCellValueHandler;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.model.component.listview.IListViewColumn;
import com.vellelia.yigo.view.model.component.listview.IListViewHandler;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class ListView extends BaseComponent implements IListView {

	private Form form;

	private ListModel model;

	ListViewImpl impl;

	private CxPagination pagination;

	private BorderPane panel = new BorderPane();

	/**
	 * Stays null until setHandler is called. handleMouseClicked checks for null, but doSelect,
	 * handleClick, deleteRow and insertRow call it directly.
	 */
	IListViewHandler handler = null;

	private IListCellValueHandler cellValueHandler;

	private PageRange range;

	/**
	 * 多选框所在的列的索引，如果没有，值为-1
	 */
	int selectFieldIndex = -1;

	/**
	 * 分页加载类型
	 */
	private int pageLoadType = -1;

	/**
	 * 列表的tableKey
	 */
	private String tableKey = "";

	/**
	 * When false, checkSelectState returns without touching the select-all checkbox.
	 */
	boolean needCheck = true;

	/**
	 * Holds the header checkbox built in the constructor. Its action goes to SelectAllHandler, and
	 * checkSelectState and setSingleSelect set its state.
	 */
	protected SimpleObjectProperty<CheckBox> selectAllProperty;

	public ListView(Form form, BaseComponent parent) {
		super(form, parent);
		this.form = form;

		// The table fills the panel's center; the bottom stays free for the pagination bar that
		// initPagination adds later.
		this.impl = new ListViewImpl();
		this.panel.setCenter(impl);

		this.selectAllProperty = new SimpleObjectProperty<CheckBox>();
		CheckBox selectAllBox = new CheckBox();
		this.selectAllProperty.set(selectAllBox);

		selectAllBox.setOnAction(new SelectAllHandler(this, selectAllBox));

		// Selection changes on the table rows are reported to RowChangeListener with this view.
		impl.getSelectionModel().selectedIndexProperty().addListener(new RowChangeListener(this));
	}

	public void setModel(ListModel model) {
		this.model = model;
		// setMode binds the table items to the model's rows and appends the model's columns to any
		// already present in the table.
		this.impl.setMode(model);
	}

	public void setHandler(IListViewHandler handler) {
		this.handler = handler;
	}

	public IListViewHandler getHandler() {
		return this.handler;
	}

	public void setCellValueHandler(IListCellValueHandler cellValueHandler) {
		this.cellValueHandler = cellValueHandler;
	}

	public CheckBox getSelectAll() {
		return this.selectAllProperty.get();
	}

	/**
	 * 处理表格鼠标单击事件
	 * 
	 * @param event
	 * @throws Throwable
	 */
	public void handleMouseClicked(MouseEvent event) throws Throwable {
		// Uses the table's selected row, not the clicked position, so a click while no row is
		// selected (-1) reaches no handler.
		int row = this.impl.getFocusRowIndex();

		if (row >= 0) {
			if (null != this.handler) {
				int clickCount = event.getClickCount();
				// A double click calls only rowDblClick; click counts above two reach neither
				// handler method.
				if (clickCount == 2) {
					this.handler.rowDblClick(row);
					return;
				}

				if (clickCount == 1) {
					this.handler.rowClick(row);
				}
			}
		}
	}

	public void doSelect(int row, int labCol, boolean value, boolean isCtrl) throws Throwable {
		IListViewColumn column = getColumn(labCol);
		// With Ctrl held on a column that allows multiple selection, marks every row from the
		// focused row to the clicked one. The end passed to selectRange is one past the last row:
		// focus 5 and click 2 gives selectRange(2, 6, labCol, value). With no focused row, only
		// the clicked row is in range.
		if (isCtrl && !column.singleSelect()) {
			{
				int focusRow = this.impl.getFocusRowIndex();
				if (focusRow == -1) {
					focusRow = row;
				}
				int minRow = Math.min(focusRow, row);
				int maxRow = Math.max(focusRow, row);

				this.handler.selectRange(minRow, maxRow + 1, labCol, value);
			}
		} else {
			// Otherwise writes the single cell through the four-argument setValueAt with
			// isUserChange true.
			this.setValueAt(row, labCol, value, true);
		}
	}

	public void setSingleSelect(boolean singleSelect) {
		// Disables the select-all box while single selection is on and enables it again when
		// called with false.
		CheckBox selectAllBox = this.selectAllProperty.get();
		if (selectAllBox != null) {
			selectAllBox.setDisable(singleSelect);
		}
	}

	void handleClick(int row, String formulaKey) throws Throwable {
		this.handler.onClick(row, formulaKey);
	}

	@Override
	public Node toNode() {
		return this.panel;
	}

	@Override
	public int getComponentType() {
		return 216;
	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public void setMaxWidth(double value) {

	}

	@Override
	public void setMaxHeight(double value) {

	}

	public void clearAllRows() {
		this.impl.clearRows();
	}

	public ListModel getModel() {
		return this.impl.getModel();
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

	@Override
	public void setVisible(boolean visible) {
		super.impl_setVisible(visible);
		this.panel.setVisible(visible);
	}

	public void setEnable(boolean enable) {
		super.impl_setEnable(enable);
		this.impl.setDisable(!enable);
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean bMoveVariable, boolean bExend) {

	}

	public void setError(boolean error, String errorInfo) {
		super.impl_setError(error, errorInfo);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {
	}

	@Override
	public void setMargin(int top, int right, int bottom, int left) {
		super.setMargin(top, right, bottom, left);
	}

	@Override
	public boolean deleteRow(int row) throws Throwable {
		// A row of -1 means the focused row; if no row is focused, the call returns false and
		// changes nothing.
		if (row == -1) {
			row = this.impl.getFocusRowIndex();

		}
		if (row == -1) {
			return false;
		}
		this.model.deleteRow(row);
		// The model row is removed before the handler is told, with code 2 and the removed index.
		this.handler.rowOpt(2, row, true);
		this.impl.requestLayout();
		return true;
	}

	public int insertRow(int row, boolean isFireSelectEvent) throws Throwable {
		int rowIndex = -1;
		// The model picks the actual index; it is returned and passed to the handler with code 1.
		rowIndex = this.impl.getModel().insertRow(row);
		this.handler.rowOpt(1, rowIndex, isFireSelectEvent);
		this.impl.requestLayout();

		return rowIndex;
	}

	@Override
	public int insertRow(int row) throws Throwable {
		return this.insertRow(row, true);
	}

	public int getColumnCount() {
		return this.model.getColumns().size();
	}

	@Override
	public void setValueAt(int row, int labCol, Object value, boolean isUserChange) throws Throwable {
		// The caller's isUserChange flag becomes needValidate, and impl_setValueAt gets false for
		// its own isUserChange. So the cell value handler is notified whenever the model accepts
		// the value.
		impl_setValueAt(row, labCol, value, false, isUserChange);
	}

	@Override
	public void setValueAt(int row, String columnKey, Object value, boolean isUserChange) throws Throwable {
		// The column key is resolved with model.findIndex before delegating to the index overload.
		int labCol = this.model.findIndex(columnKey);
		this.setValueAt(row, labCol, value, isUserChange);
	}

	/**
	 * Passes isUserChange true, so only the model changes and the cell value handler is not
	 * called.
	 */
	public void setValueAt(int row, int labCol, Object value) throws Throwable {
		impl_setValueAt(row, labCol, value, true, false);
	}

	public void setValueAt(int row, String columnKey, Object value) throws Throwable {
		int labCol = this.model.findIndex(columnKey);
		this.setValueAt(row, labCol, value);
	}

	private void impl_setValueAt(int row, int labCol, Object value, boolean isUserChange, boolean needValidate) throws Throwable {
		// The handler is told only when the model reports that the value was stored.
		boolean success = this.model.setValue(row, labCol, value);
		if (success && !isUserChange) {
			this.cellValueHandler.changed(row, labCol, value, needValidate);
		}
	}

	public void checkSelectState() {
		// Returns early if checking is off or the table has no checkbox column.
		if (!needCheck || this.selectFieldIndex == -1) {
			return;
		}

		boolean allSelected = true;
		int rowCount = this.getRowCount();
		// selectState turns true only if the loop runs, so with zero rows the select-all box ends
		// unchecked. Otherwise it is checked only when every row's checkbox cell converts to true;
		// rows true, true, false leave it unchecked.
		boolean selectState = false;
		for (int i = 0; i < rowCount; ++i) {
			selectState = true;
			if (!TypeConvertor.toBoolean(this.getValue(i, this.selectFieldIndex))) {
				allSelected = false;
				break;
			}
		}

		if (this.selectAllProperty.get() != null) {
			this.selectAllProperty.get().setSelected(selectState ? allSelected : false);
		}
	}

	public Object getValue(int row, int column) {
		// Row -1 (no focus) yields null; the key overload below has no such check.
		if (row == -1) {
			return null;
		}

		Object obj = null;
		obj = this.model.getRows().get(row).getCell(column).getValue();

		// Cells that hold a DataNode are unwrapped to its value.
		if (obj instanceof DataNode) {
			return ((DataNode) obj).getValue();
		}

		return obj;
	}

	public Object getValue(int row, String columnKey) {
		int labCol = this.model.findIndex(columnKey);
		Object obj = null;
		obj = this.model.getRows().get(row).getCell(labCol).getValue();

		if (obj instanceof DataNode) {
			return ((DataNode) obj).getValue();
		}

		return obj;
	}

	public String getText(int row, int column) {
		Object obj = null;
		obj = this.model.getRows().get(row).getCell(column).getValue();
		// DataNode cells report their own text; other values are converted with
		// TypeConvertor.toString.
		if (obj instanceof DataNode) {
			return ((DataNode) obj).getText();
		}
		return TypeConvertor.toString(obj);
	}

	public String getText(int row, String columnKey) {
		int labCol = this.model.findIndex(columnKey);
		Object obj = null;
		obj = this.model.getRows().get(row).getCell(labCol).getValue();

		if (obj instanceof DataNode) {
			return ((DataNode) obj).getText();
		}
		return TypeConvertor.toString(obj);
	}

	public void repaint() {
		this.impl.requestLayout();
	}

	@Override
	public void requestFocus() {

	}

	public int getRowCount() {
		return this.model.getRowCount();
	}

	public IListViewRow getRow(int row) {
		return this.model.getListRow(row);
	}

	private void initPagination() {
		// Created on the first initPageInfo call; shows page indices with at most three
		// indicators.
		this.pagination = new CxPagination();
		this.pagination.setVisible(true);
		this.pagination.setUsePageIndex(true);
		this.pagination.setMaxPageIndicatorCount(3);
		// pageLoadType 2 selects skin style 1; any other value selects style 0.
		if (pageLoadType == 2) {
			pagination.setSkinStyle(1);
		} else {
			pagination.setSkinStyle(0);
		}
		this.panel.setBottom(pagination);
		// Page changes are handled by PageChangeListener with this view.
		this.pagination.currentPageIndexProperty().addListener(new PageChangeListener(this));
	}

	/**
	 * 初始化分页
	 * 
	 * @param rowCount
	 */
	public void initPageInfo(int rowCount) {
		// pageLoadType 0 gets no pagination bar. Any other type reads the page size from range, so
		// setPageRange must come first.
		if (pageLoadType == 0) {
			return;
		}
		if (this.pagination == null) {
			this.initPagination();
		}
		// Rounds up: 45 rows at 20 per page gives 2 with remainder 5, so 3 pages. 0 rows still
		// gives 1 page.
		int pageCount = rowCount / this.range.getPageRowcount();
		if (rowCount % this.range.getPageRowcount() > 0) {
			pageCount++;
		}
		if (pageCount == 0) {
			pageCount = 1;
		}
		// The bar is updated only when the count actually changes.
		if (this.pagination.getPageCount() != pageCount) {
			this.pagination.setPageCount(pageCount);
		}
	}

	public int getCurrentPageIndex() {
		// Reads the bar that initPageInfo creates; pagination is null before that.
		return this.pagination.getCurrentPageIndex();
	}

	public void setColumnEnable(String key, boolean enable) {
		// A key with a negative index is ignored; the int overload also checks the upper bound.
		int labCol = this.model.findIndex(key);
		if (labCol >= 0) {
			this.setColumnEnable(labCol, enable);
		}

	}

	public void setColumnVisible(String columnKey, boolean visible) {
		int labCol = this.model.findIndex(columnKey);
		if (labCol >= 0) {
			// A negative index is skipped here; any other index is used as is.
			TableColumn column = (TableColumn) this.impl.getColumns().get(labCol);
			column.setVisible(visible);
		}
	}

	@Override
	public void load() throws Throwable {
		// checkSelectState reads the loaded rows, so it runs after ShowListView and the status
		// reset; repaint then requests a new layout.
		new ShowListView(this.form, this).load();
		this.form.getUIProcess().resetComponentStatus(this);
		this.checkSelectState();
		repaint();
	}

	public void setColumnEnable(int labCol, boolean enable) {
		// Indexes outside the table's columns are ignored. The cast holds for columns added by
		// setMode, which are ListColumns.
		if (labCol < 0 || labCol >= this.impl.getColumns().size()) {
			return;
		}
		ListColumn column = (ListColumn) this.impl.getColumns().get(labCol);
		column.setEnable(enable);
	}

	public void setColumnVisible(int labCol, boolean visible) {
		if (labCol < 0 || labCol >= this.impl.getColumns().size()) {
			return;
		}
		TableColumn column = (TableColumn) this.impl.getColumns().get(labCol);
		column.setVisible(visible);
	}

	public boolean isColumnVisible(String columnKey) {
		int labCol = this.model.findIndex(columnKey);
		if (labCol >= 0) {
			TableColumn column = (TableColumn) this.impl.getColumns().get(labCol);
			// Keys that are not found report false.
			return column.isVisible();
		}
		return false;
	}

	public boolean isColumnEnable(int labCol) {
		// "Enabled" is read from the column's editable flag. The index is not range-checked.
		TableColumn column = (TableColumn) this.impl.getColumns().get(labCol);
		return column.isEditable();
	}

	@Override
	public int getFocusRowIndex() {
		return this.impl.getFocusRowIndex();
	}

	public int findIndex(String columnKey) {
		return this.model.findIndex(columnKey);
	}

	public void setPageRange(PageRange range) {
		this.range = range;
	}

	public PageRange getPageRange() {
		return this.range;
	}

	public Object getOldValue() {
		return null;
	}

	public IListViewColumn getColumn(int columnIndex) {
		return (IListViewColumn) this.model.getColumns().get(columnIndex);
	}

	public IListViewColumn getColumn(String columnKey) {
		
		return (IListViewColumn) this.model.getColumns().get(this.model.findIndex(columnKey));
	}

	@Override
	public void setForeColor(String foreColor) {
		// A null or empty colour clears the table's whole inline style. Otherwise only the text
		// fill is set, e.g. "-fx-text-fill:red".
		if (foreColor == null || foreColor.isEmpty()) {
			this.impl.setStyle("");
			return;
		}
		this.impl.setStyle("-fx-text-fill:".concat(foreColor));
	}

	@Override
	public void setBackColor(String backColor) {
		// Unlike setForeColor, a null or empty colour leaves the current background as it was.
		// Color.web throws IllegalArgumentException for strings it cannot parse.
		if (backColor == null || backColor.isEmpty()) {
			return;
		}
		BackgroundFill backFill = new BackgroundFill(Color.web(backColor), null, null);
		Background background = new Background(backFill);
		this.impl.setBackground(background);
	}

	public int getSelectFieldIndex() {
		return selectFieldIndex;
	}

	public void setSelectFieldIndex(int selectFieldIndex) {
		this.selectFieldIndex = selectFieldIndex;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}

	public int getPageLoadType() {
		return pageLoadType;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	/**
	 * 自适应内容大小
	 */
	public void toFitWidth() {
		this.impl.toFitWidth();
	}

	/**
	 * 判断表格是否有多选框列
	 */
	public boolean hasSelectField() {
		// -1 marks a table without a checkbox column.
		if (this.selectFieldIndex != -1) {
			return true;
		}
		return false;
	}

}
