/*
 * Presents a list as a ListViewImpl table inside a BorderPane, adds a pagination bar at the bottom
 * when first needed, and keeps rows and cell values in a ListModel. User actions (row presses,
 * selection moves, the select-all checkbox, page changes) become calls on the IListViewHandler.
 * Value writes go through the model, and the event-firing setValueAt forms report real changes to
 * the cell value handler. A select column, chosen by selectFieldIndex, links the select-all
 * checkbox to the rows' boolean values through doSelect and checkSelectState.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.fxapp.form.control.cx.CxPagination;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.display.listview.ShowListView;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.handler.IListCellValueHandler;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.model.component.listview.IListViewColumn;
import com.vellelia.yigo.view.model.component.listview.IListViewHandler;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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
	 * Receives row, selection, click and paging callbacks; handleMouseClicked is the only caller
	 * that checks it for null.
	 */
	IListViewHandler handler = null;
	private IListCellValueHandler cellValueHandler;
	private PageRange range;
	/**
	 * selectFieldIndex is -1 when there is no select column, which hasSelectField and
	 * checkSelectState rely on. A pageLoadType of 0 turns paging off in initPageInfo, and 2 picks
	 * pagination skin style 1.
	 */
	int selectFieldIndex = -1, pageLoadType = -1;
	private String tableKey = "";
	/**
	 * While this is false, checkSelectState returns at once without touching the select-all
	 * checkbox.
	 */
	boolean needCheck = true;
	protected SimpleObjectProperty<CheckBox> selectAllProperty;

	public ListView(Form form, BaseComponent parent) {
		super(form, parent);
		this.form = form;
		this.impl = new ListViewImpl();
		this.panel.setCenter(this.impl);
		this.selectAllProperty = new SimpleObjectProperty();
		final CheckBox checkBox = new CheckBox();
		this.selectAllProperty.set(checkBox);
		checkBox.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// needCheck stays false only while this handler runs. It is restored even when
				// selectRange throws, because the catch swallows the error.
				ListView.this.needCheck = false;
				if (ListView.this.getColumn(ListView.this.selectFieldIndex).isEnable()) {
					try {
						// As in doSelect, the end index is one past the last row, so 0 to
						// getRowCount() covers every row. Nothing changes when the select column
						// is disabled.
						ListView.this.handler.selectRange(0, ListView.this.getRowCount(), ListView.this.selectFieldIndex, checkBox.isSelected());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				ListView.this.needCheck = true;
			}
		});
		impl.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue<? extends Number> indexProperty, Number oldValue, Number newValue) {
				try {
					// The handler gets both the previous and the new selected index for every
					// selection move; errors are only printed.
					ListView.this.handler.rowChanged(oldValue.intValue(), newValue.intValue());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setModel(ListModel model) {
		this.model = model;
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

	public void handleMouseClicked(MouseEvent event) throws Throwable {
		// The row comes from the table's focus, not from the event's position, and nothing happens
		// when no row is focused.
		int selectedIndex = this.impl.getFocusRowIndex();
		if (selectedIndex >= 0) {
			if (this.handler != null) {
				// Only counts of 1 and 2 are handled, so a triple press does nothing; a double
				// press arrives here with count 1 first, so rowClick runs before rowDblClick.
				if (event.getClickCount() == 2) {
					this.handler.rowDblClick(selectedIndex);
				} else if (event.getClickCount() == 1) {
					this.handler.rowClick(selectedIndex);
				}
			}
		}
	}

	public void doSelect(int row, int column, boolean selected, boolean shiftDown) throws Throwable {
		IListViewColumn listColumn = getColumn(column);
		// A shift press on a multi-select column selects from the focused row to the pressed row,
		// both included, or just the pressed row if none is focused. For example, focus at 5 and a
		// press on row 2 gives selectRange(2, 6, ...).
		if ((shiftDown) && (!listColumn.singleSelect())) {
			int focusRow = this.impl.getFocusRowIndex();
			focusRow = focusRow == -1 ? row : focusRow;
			int startRow = Math.min(focusRow, row);
			int endRow = Math.max(focusRow, row);
			this.handler.selectRange(startRow, endRow + 1, column, selected);
		} else if (listColumn.singleSelect()) {
			this.handler.selectSingle(row, column, selected);
		} else {
			// A plain press on a multi-select column writes the boolean straight into the cell and
			// fires the change event.
			setValueAt(row, column, Boolean.valueOf(selected), true);
		}
	}

	public void setSingleSelect(boolean singleSelect) {
		CheckBox checkBox = this.selectAllProperty.get();
		if (checkBox != null) {
			// The select-all checkbox is disabled for single-select lists and enabled otherwise.
			checkBox.setDisable(singleSelect);
		}
	}

	void handleClick(int rowIndex, String cellKey) throws Throwable {
		this.handler.onClick(rowIndex, cellKey);
	}

	public Node toNode() {
		return this.panel;
	}

	public int getComponentType() {
		return 216;
	}

	public Dimension2D getPreferredSize(int dpi, int charWidth) {
		return null;
	}

	public boolean isSupportDataBinding() {
		return false;
	}

	public void setMaxWidth(double width) {
	}

	public void setMaxHeight(double height) {
	}

	public void clearAllRows() {
		this.impl.clearRows();
	}

	public ListModel getModel() {
		return this.impl.getModel();
	}

	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	public String getText() {
		return null;
	}

	public void setVisible(boolean b) {
		super.impl_setVisible(b);
		this.panel.setVisible(b);
	}

	public void setEnable(boolean b) {
		super.impl_setEnable(b);
		this.impl.setDisable(!b);
	}

	public void setBackgroundImage(Image image, int align, boolean vrepeat, boolean hrepeat) {
	}

	public void setError(boolean isError, String errorMessage) {
		super.impl_setError(isError, errorMessage);
	}

	public void setFont(Font font) {
	}

	public void setPadding(int left, int top, int right, int bottom) {
	}

	public void setMargin(int left, int top, int right, int bottom) {
		super.setMargin(left, top, right, bottom);
	}

	public boolean deleteRow(int rowIndex) throws Throwable {
		// -1 means the focused row; if nothing is focused, no row is removed and false is
		// returned.
		rowIndex = rowIndex == -1 ? this.impl.getFocusRowIndex() : rowIndex;
		if (rowIndex == -1) {
			return false;
		}

		this.model.deleteRow(rowIndex);
		// The handler is told only after the model has dropped the row and renumbered the rows
		// below it.
		this.handler.rowOpt(2, rowIndex, true);
		this.impl.requestLayout();
		return true;
	}

	public int insertRow(int rowIndex, boolean fireEvent) throws Throwable {
		ListModel model = this.impl.getModel();
		// The model chooses the actual index, so an argument of -1 comes back as the appended
		// row's index.
		int newRowIndex = model.insertRow(rowIndex);
		this.handler.rowOpt(1, newRowIndex, fireEvent);
		this.impl.requestLayout();
		return newRowIndex;
	}

	public int insertRow(int rowIndex) throws Throwable {
		return insertRow(rowIndex, true);
	}

	public int getColumnCount() {
		return this.model.getColumns().size();
	}

	/**
	 * The four-argument forms notify the cell value handler on a real change and pass fireEvent
	 * on, while the three-argument forms store the value without notifying.
	 */
	public void setValueAt(int rowIndex, int columnIndex, Object value, boolean fireEvent) throws Throwable {
		impl_setValueAt(rowIndex, columnIndex, value, false, fireEvent);
	}

	public void setValueAt(int rowIndex, String key, Object value, boolean fireEvent) throws Throwable {
		setValueAt(rowIndex, this.model.findIndex(key), value, fireEvent);
	}

	public void setValueAt(int rowIndex, int columnIndex, Object value) throws Throwable {
		impl_setValueAt(rowIndex, columnIndex, value, true, false);
	}

	public void setValueAt(int rowIndex, String key, Object value) throws Throwable {
		setValueAt(rowIndex, this.model.findIndex(key), value);
	}

	private void impl_setValueAt(int rowIndex, int columnIndex, Object value, boolean ignoreChanged, boolean fireEvent) throws Throwable {
		// Change is judged on the converted value, so writing something equal to the old value
		// after conversion sends no notification.
		boolean isValueChanged = this.model.setValue(rowIndex, columnIndex, value);
		if ((isValueChanged) && (!ignoreChanged)) {
			this.cellValueHandler.changed(rowIndex, columnIndex, value, fireEvent);
		}
	}

	public void checkSelectState() {
		if ((!this.needCheck) || (this.selectFieldIndex == -1)) {
			return;
		}
		// The checkbox ends up ticked only when there is at least one row and every row's select
		// value converts to true, and the loop stops at the first false. Rows true, false, true
		// untick it at the second row, and an empty list unticks it too.
		boolean selectAll = true;
		boolean hasDataRow = false;
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			hasDataRow = true;
			boolean b = TypeConvertor.toBoolean(getValue(i, this.selectFieldIndex)).booleanValue();
			if (!b) {
				selectAll = false;
				break;
			}
		}
		if (this.selectAllProperty.get() != null) {
			this.selectAllProperty.get().setSelected(hasDataRow ? selectAll : false);
		}
	}

	public Object getValue(int rowIndex, int columnIndex) {
		if (rowIndex == -1) {
			return null;
		}
		ListViewRow listRow = this.model.getRows().get(rowIndex);
		ListCell cell = listRow.getCell(columnIndex);
		Object value = cell.getValue();

		// A cell holding a DataNode gives back the node's inner value, so callers get plain values
		// either way.
		if ((value instanceof DataNode)) {
			return ((DataNode) value).getValue();
		}
		return value;
	}

	public Object getValue(int rowIndex, String key) {
		int columnIndex = this.model.findIndex(key);
		ListViewRow listRow = this.model.getRows().get(rowIndex);
		ListCell cell = listRow.getCell(columnIndex);
		Object value = cell.getValue();

		if ((value instanceof DataNode)) {
			return ((DataNode) value).getValue();
		}
		return value;
	}

	public String getText(int rowIndex, int columnIndex) {
		ListViewRow listRow = this.model.getRows().get(rowIndex);
		ListCell cell = listRow.getCell(columnIndex);
		Object value = cell.getValue();

		// A DataNode supplies its own text; any other value is turned into text by TypeConvertor.
		if ((value instanceof DataNode)) {
			return ((DataNode) value).getText();
		}
		return TypeConvertor.toString(value);
	}

	public String getText(int rowIndex, String key) {
		int columnIndex = this.model.findIndex(key);

		ListViewRow listRow = this.model.getRows().get(rowIndex);
		ListCell cell = listRow.getCell(columnIndex);
		Object value = cell.getValue();

		if ((value instanceof DataNode)) {
			return ((DataNode) value).getText();
		}
		return TypeConvertor.toString(value);
	}

	public void repaint() {
		this.impl.requestLayout();
	}

	public void requestFocus() {
	}

	public int getRowCount() {
		return this.model.getRowCount();
	}

	public IListViewRow getRow(int rowIndex) {
		return this.model.getListRow(rowIndex);
	}

	private void initPagination() {
		this.pagination = new CxPagination();
        this.pagination.setVisible(true);
        this.pagination.setUsePageIndex(true);
        this.pagination.setMaxPageIndicatorCount(3);
        if (this.pageLoadType == 2) {
        	this.pagination.setSkinStyle(1);
		} else {
			this.pagination.setSkinStyle(0);
		}
        this.panel.setBottom(this.pagination);
        this.pagination.currentPageIndexProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                try{
                	// Loads the chosen page through the handler, then scrolls back to the first
                	// row. A failure is printed and shown in a dialog.
                	ListView.this.handler.gotoPage(newValue.intValue());
                    ListView.this.impl.scrollTo(0);
                } catch(java.lang.Throwable e) {
                    e.printStackTrace();
                    ExceptionDialog.showException(this, e);
                }
            }
        });
	}

	public void initPageInfo(int allRowCount) {
		// Paging is off for type 0. Otherwise the bar is created on the first call and the page
		// count is a rounded-up division, at least one. setPageRange must have been called first
		// with a nonzero page row count, which is used as the divisor.
		if (this.pageLoadType == 0) {
			return;
		}
        if (this.pagination == null) {
        	initPagination();
		}
        // For example, 45 rows at 20 per page give 2 pages with a remainder of 5, so 3 pages; 0
        // rows give 0, which is raised to 1.
        int pageCount = allRowCount / this.range.getPageRowcount();
        int gap = allRowCount % this.range.getPageRowcount();
        if (gap > 0) {
        	pageCount++;
		}
        if (pageCount == 0) {
			pageCount = 1;
		}
        // The count is set only when it differs, so repeating the same total leaves the bar as it
        // is.
        if (this.pagination.getPageCount() != pageCount) {
            this.pagination.setPageCount(pageCount);
        }
	}

	public int getCurrentPageIndex() {
		// Needs the pagination bar, which only initPageInfo creates.
		return this.pagination.getCurrentPageIndex();
	}

	public void setColumnEnable(String key, boolean enable) {
		int columnIndex = this.model.findIndex(key);
		if (columnIndex >= 0) {
			setColumnEnable(columnIndex, enable);
		}
	}

	public void setColumnVisible(String key, boolean visible) {
		int columnIndex = this.model.findIndex(key);
		if (columnIndex >= 0) {
			((TableColumn<?, ?>) this.impl.getColumns().get(columnIndex)).setVisible(visible);
		}
	}

	/**
	 * ShowListView loads the list for this form first. The component status is reset and the
	 * select-all checkbox synced afterwards, so both reflect the loaded rows.
	 */
	public void load() throws Throwable {
		ShowListView showListView = new ShowListView(this.form, this);
		showListView.load();
		this.form.getUIProcess().resetComponentStatus(this);
		checkSelectState();
		repaint();
	}

	public void setColumnEnable(int columnIndex, boolean enable) {
		// Out-of-range indices are ignored without any error.
		if ((columnIndex < 0) || (columnIndex >= impl.getColumns().size())) {
			return;
		}
		((ListColumn<?>) this.impl.getColumns().get(columnIndex)).setEnable(enable);
	}

	public void setColumnVisible(int columnIndex, boolean visible) {
		if ((columnIndex < 0) || (columnIndex >= impl.getColumns().size())) {
			return;
		}
		((TableColumn<?, ?>) this.impl.getColumns().get(columnIndex)).setVisible(visible);
	}

	public boolean isColumnVisible(String key) {
		int columnIndex = this.model.findIndex(key);
		if (columnIndex >= 0) {
			return ((TableColumn<?, ?>) this.impl.getColumns().get(columnIndex)).isVisible();
		}

		return false;
	}

	public boolean isColumnEnable(int columnIndex) {
		return ((TableColumn<?, ?>) this.impl.getColumns().get(columnIndex)).isEditable();
	}

	public int getFocusRowIndex() {
		return this.impl.getFocusRowIndex();
	}

	public int findIndex(String key) {
		return this.model.findIndex(key);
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

	public IListViewColumn getColumn(int index) {
		return (IListViewColumn) this.model.getColumns().get(index);
	}

	public IListViewColumn getColumn(String key) {
		IListViewColumn listViewColumn = (IListViewColumn) this.model.getColumns().get(this.model.findIndex(key));
		return listViewColumn;
	}

	public void setForeColor(String color) {
		// A null or empty color clears the whole inline style; any other value replaces the style
		// with just a text-fill rule.
		if ((color == null) || (color.isEmpty())) {
			this.impl.setStyle("");
			return;
	  	}

		this.impl.setStyle("-fx-text-fill:" + color);
	}

	public void setBackColor(String color) {
		// A null or empty color keeps the current background; any other value is parsed as a web
		// color.
		if ((color != null) && (!color.isEmpty())) {
	    	this.impl.setBackground(new Background(new BackgroundFill[] { new BackgroundFill(Color.web(color), null, null) }));
	    }
	}

	public int getSelectFieldIndex() {
		return this.selectFieldIndex;
	}

	public void setSelectFieldIndex(int selectFieldIndex) {
		this.selectFieldIndex = selectFieldIndex;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}

	public int getPageLoadType() {
		return this.pageLoadType;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void toFitWidth() {
        impl.toFitWidth();
    }

	public boolean hasSelectField() {
		return this.selectFieldIndex != -1;
	}
}
