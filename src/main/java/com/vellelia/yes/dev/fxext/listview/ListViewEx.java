/*
 * Puts a TableView over a ListModel in a BorderPane, with a bottom toolbar whose button handlers
 * act on the model. The table's items are the model's own row list, so model inserts, deletes and
 * clears appear in the table directly. setValue writes to the model and, when the value changed,
 * passes it to ListViewExValueHandler. The toolbar has two layouts: the default single New button,
 * or the insert-before/insert-after pair from useMultiNewRow. Methods that touch the insert
 * buttons check which layout is present.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.dev.i18n.StringTable;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TableView.TableViewSelectionModel;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class ListViewEx extends BorderPane 
{
	/**
	 * When true, a non-null edit in the last row makes the value handler append a new empty row.
	 */
	private boolean		needEmptyRow =	false;//是否需要空白行
	ListModel model = null;
	TableView<ListRow> table = new TableView<ListRow>();
	private ListViewExValueHandler valueHandler = null;
	
	private Button newRow = null;
	private Button deleteRow = null;
	private Button upRow = null;
	private Button downRow = null;
	private HBox buttonBox = null;
	private ICellValueChangedCallBack valueCallBack = null;

	/**
	 * The cell currently in edit mode, registered by cells through setEditingCell. endEdit cancels
	 * that edit and forgets the cell.
	 */
	private CustomListCell editingCell = null;
	
	public static final double ROW_HEIGHT = 30;
	
	private Button newRowBefore = null;
	private Button newRowAfter = null;
	
	public ListViewEx(ListModel model)
	{
		this(model , false);
	}
	
	public ListViewEx(ListModel model , boolean needEmptyRow)
	{
		this.needEmptyRow = needEmptyRow;
		this.model = model;
		valueHandler = new ListViewExValueHandler(this);
		
		this.table.setItems(model.getRows());
		ObservableList<TableColumn<ListRow, ?>> columns = this.table.getColumns();
		
		int columnIndex = 0;
		
		// Columns are installed in model order with their position, so table column i is model
		// column i and matches cell i of each ListRow. setListView comes first because
		// TextFieldListColumn's cell factory reads the list view reference during install.
		for(ListColumn<?> column : model.getColumns())
		{
			column.setListView(this);
			column.install(columnIndex++);
			columns.add(column);
		}
		
		table.setEditable(true);
		
		newRow = new Button(StringTable.getString("General", "New"));
		deleteRow = new Button(StringTable.getString("General", "Delete"));
		upRow = new Button(StringTable.getString("General", "MoveUp"));
		downRow = new Button(StringTable.getString("General", "MoveDown"));
		
		buttonBox = new HBox();
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setSpacing(5);
		buttonBox.setPadding(new Insets(4,4,4,4));
		buttonBox.getChildren().addAll(newRow, deleteRow, upRow, downRow);
		
		VBox.setVgrow(table, Priority.ALWAYS);

		newRow.setOnAction(new ListInsertAfterHandler(this, model));
		deleteRow.setOnAction(new ListDeleteRowHandler(this, model));
		upRow.setOnAction(new ListMoveUpHandler(this, model));
		downRow.setOnAction(new ListMoveDownHandler(this, model));
		
		this.setCenter(table);
		this.setBottom(buttonBox);
	}
	
	public void endEdit()
	{
		if(this.editingCell != null)
		{
			this.editingCell.cancelEdit();
			this.editingCell = null;
		}
	}
	
	public void setEditingCell(CustomListCell cell)
	{
		this.editingCell = cell;
	}
	
	public void setToolBarVisible(boolean visible)
	{
		this.buttonBox.setVisible(visible);
	}
	
	public void setButtonAlignment(Pos alignment)
	{
		this.buttonBox.setAlignment(alignment);
	}
	
	public void clearRows()
	{
		this.model.clearRows();
	}
	
	public ListModel getModel() {
		return model;
	}
	
	public TableViewSelectionModel<ListRow> getSelectionModel() {
		return this.table.getSelectionModel();
	}
	
	/**
	 * Replaces the toolbar contents with insert-before, insert-after and delete. The move buttons
	 * and the single New button leave the bar but keep their references.
	 */
	public void useMultiNewRow()
	{
		initMultiNewBtn();
		buttonBox.getChildren().clear();
		buttonBox.getChildren().addAll(newRowBefore, newRowAfter, deleteRow);
	}

	private void initMultiNewBtn() 
	{
		newRowBefore = new Button("前插入行");
		newRowAfter = new Button("后插入行");

		newRowBefore.setOnAction(new ListInsertBeforeHandler(this));
		newRowAfter.setOnAction(new ListAppendRowHandler(this));
	}
	
	/**
	 * Which insert buttons are affected depends on the current layout: newRow if it is still in
	 * the bar, otherwise the before/after pair created by useMultiNewRow.
	 */
	public void setInsertRowButtonVisible(boolean visible)
	{
		if(buttonBox.getChildren().contains(newRow))
		{
			newRow.setVisible(visible);
		}else
		{
			newRowBefore.setVisible(visible);
			newRowAfter.setVisible(visible);
		}
	}
	
	public void setDeleteRowButtonVisible(boolean visible)
	{
		this.deleteRow.setVisible(visible);
	}
	
	public void removeButtonBox()
	{
		this.getChildren().remove(this.buttonBox);
	}
	
	public HBox getButtonBox() {
		return buttonBox;
	}
	
	public Button getNewRowButton() {
		return newRow;
	}

	public Button getNewRowBeforeButton() {
		return newRowBefore;
	}
	
	public Button getNewRowAfterButton() {
		return newRowAfter;
	}
	
	public Button getDeleteRowButton() {
		return deleteRow;
	}
	
	public void setUpRowBtnVisible(boolean visible)
	{
		this.upRow.setVisible(visible);
	}
	
	public void setDownRowBtnVisible(boolean visible)
	{
		this.downRow.setVisible(visible);
	}

	public ICellValueChangedCallBack getValueCallBack() {
		return valueCallBack;
	}

	public void setValueCallBack(ICellValueChangedCallBack valueCallBack) {
		this.valueCallBack = valueCallBack;
	}

	/**
	 * Notifies the value handler only when ListModel.setValue reports a change. Writing the same
	 * value twice therefore triggers no callback and no empty-row append.
	 */
	public void setValue(int rowIndex, int columnIndex, Object value) throws Throwable {
		if (this.model.setValue(rowIndex, columnIndex, value)) {
			valueHandler.changed(rowIndex, columnIndex, value);
		}
	}
	
	public void setNeedEmptyRow(boolean boolValue) {
		this.needEmptyRow = boolValue;
	}

	public boolean isNeedEmptyRow() {
		return needEmptyRow;
	}

	public int getSelectedRowIndex() {
		return this.getSelectionModel().getSelectedIndex();
	}
	
	public ListViewExValueHandler getValueHandler() {
		return valueHandler;
	}
	
	/**
	 * Applies the flag to the table and disables the matching toolbar buttons, choosing the insert
	 * buttons the same way as setInsertRowButtonVisible. The move buttons are disabled even when
	 * the multi-insert layout has taken them out of the bar.
	 */
	public void setEditable(boolean editable)
	{
		this.table.setEditable(editable);
		if(buttonBox.getChildren().contains(newRow))
		{
			this.newRow.setDisable(!editable);
		}else
		{
			this.newRowBefore.setDisable(!editable);
			this.newRowAfter.setDisable(!editable);
		}
		
		this.deleteRow.setDisable(!editable);
		this.upRow.setDisable(!editable);
		this.downRow.setDisable(!editable);
	}

	public TableView<ListRow> getTable() {
		return table;
	}
	

	/**
	 * Indexes the table's columns, which were added in model order, so the index is the same one
	 * ListModel uses.
	 */
	public void setColumnVisible(int columnIndex , boolean visible) {
		TableColumn<?,?> tColumn = this.table.getColumns().get(columnIndex);
		tColumn.setVisible(visible);
	}

	public void addRowChanged(ChangeListener<ListRow> listener) {
		this.table.getSelectionModel().selectedItemProperty().addListener(listener);
	}

	
}
