/*
 * Places an editable grid above a row of buttons that add, and delete, typed rows. Each add button
 * first records its row type in newType. It then asks the grid listener for permission through
 * fireRowChanging, inserts a row at the focus row, reports the change and selects the new row.
 * Because newType is set before the listener is called, the listener can read getNewType during
 * either event. Delete and the public removeRow and insertRow follow the same order of
 * notifications. The other public members pass straight through to the wrapped grid.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.util;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class AssistanceGridEx extends EnGridPane {
	
	protected EnGrid grid = null;
	protected Button newUsertask = null, newCountersign = null, newAudit = null;
	protected Button deleteRow = null;
	private String newType = "";
	
	public AssistanceGridEx(EnGridModel model) {
		// The grid is created before initButtonPane runs, because that method and the button
		// handlers use this field.
		this.grid = new EnGrid(model);
		
		this.addColumn(new DefSize(1, 100));
		// Row 0 holds the grid and row 1 holds the buttons; setButtonVisible switches row 1.
		this.addRow(new DefSize(1, 100));
		addNode(this.grid, 0, 0, 1, 1);
		
		Node buttonGroup = this.initButtonPane(model);
		this.addRow(new DefSize(0, 30));
		this.addNode(buttonGroup, 0, 1, 1, 1);
	}
	
	/**
	 * Builds the four buttons from localized strings and gives each an action handler. An add
	 * label reads as the "New" text followed by the type name in brackets.
	 */
	protected HBox initButtonPane(EnGridModel model){
		final String newStr = StringTable.getString("General", "New");
		this.newUsertask = new Button(newStr + " [ " + StringTable.getString("BPM", "UserTask") + " ]");
		this.newCountersign = new Button(newStr + " [ " + StringTable.getString("BPM", "Countersign") + " ]");
		this.newAudit = new Button(newStr + " [ " + StringTable.getString("BPM", "Audit") + " ]");
		this.deleteRow = new Button(StringTable.getString("General", "Delete"));
		
		HBox buttonBox = new HBox();
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setSpacing(5);
		buttonBox.setPadding(new Insets(4, 4, 4, 4));
		buttonBox.getChildren().addAll(new Node[] { newUsertask, newCountersign, newAudit, deleteRow });
		
		VBox.setVgrow(grid, Priority.ALWAYS);
		
		this.newUsertask.setOnAction(new EventHandler<ActionEvent>() {
			
			@Override
			public void handle(ActionEvent event) {
				grid.endEdit();
				// newType stays "UserTask" even if the listener vetoes the insert below.
				newType = "UserTask";
				int rowIndex = grid.getSelectionModel().getFocusRow();
				// A row index of -1 together with the insert flag asks whether a new row may be
				// added. A false return cancels the insert before the grid changes.
				boolean ret = grid.getListener().fireRowChanging(-1, true, false, false, false);
				if (!ret) {
					return;
				}
				int newRowIndex = grid.insertRow(rowIndex, null, true);
				grid.getListener().fireRowChanged(newRowIndex, true, false, false, false);
				grid.getSelectionModel().selectRow(newRowIndex);
			}
			
		});
		
		this.deleteRow.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Any open cell edit is ended first, so its value is committed before the row is
				// removed.
				grid.endEdit();
				int rowIndex = grid.getSelectionModel().getFocusRow();
				// Without a focused row there is nothing to delete.
				if (rowIndex == -1) {
					return;
				}
				boolean ret = grid.getListener().fireRowChanging(rowIndex, false, true, false, false);
				if (!ret) {
					return;
				}
				grid.removeRow(rowIndex);
				grid.getListener().fireRowChanged(-1, false, true, false, false);

				// Chooses the row to select after deletion. For example, deleting index 2 of 3
				// rows leaves 2 rows, so row 1 is selected. Deleting index 0 of 3 leaves a row at
				// index 0 again, and only a focus change from -1 to 0 is fired. Emptying the grid
				// selects -1.
				int selectRow = rowIndex;
				if (rowIndex >= grid.getModel().getRowCount()) {
					selectRow = grid.getModel().getRowCount() - 1;
					grid.getSelectionModel().selectRow(selectRow);

				} else {
					grid.getListener().fireFocusRowChanged(-1, selectRow);
				}
			}

		});
		
		this.newCountersign.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				grid.endEdit();
				newType = "Countersign";
				int rowIndex = grid.getSelectionModel().getFocusRow();
				boolean ret = grid.getListener().fireRowChanging(-1, true, false, false, false);
				if (!ret) {
					return;
				}
				int newRowIndex = grid.insertRow(rowIndex, null, true);
				grid.getListener().fireRowChanged(newRowIndex, true, false, false, false);
				grid.getSelectionModel().selectRow(newRowIndex);
			}
		});
		
		this.newAudit.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				grid.endEdit();
				
				newType = "Audit";
				int rowIndex = grid.getSelectionModel().getFocusRow();
				boolean ret = grid.getListener().fireRowChanging(-1, true, false, false, false);
				if (!ret) {
					return;
				}
				int newRowIndex = grid.insertRow(rowIndex, null, true);
				grid.getListener().fireRowChanged(newRowIndex, true, false, false, false);
				grid.getSelectionModel().selectRow(newRowIndex);
			}
		});
		
		return buttonBox;
	}
	
	public void setListener(IEnGridListener listener) {
		this.grid.setListener(listener);
	}
	
	public EnGridModel getModel() {
		return this.grid.getModel();
	}
	
	public void endEdit() {
		this.grid.endEdit();
	}
	
	public EnGridSelectionModel getSelectionModel(){
		return this.grid.getSelectionModel();
	}
	
	public void clearRow(){
		this.grid.clearRow();
	}
	
	public void setColumnVisible(int column,boolean visible){
		this.grid.setColumnVisible(column, visible);
	}
	
	public boolean isColumnVisible(int column){
		return this.grid.isColumnVisible(column);
	}
	
	public void setColumnVisible(String columnKey,boolean visible){
		this.grid.setColumnVisible(columnKey, visible);
	}
	
	public boolean isColumnVisible(String columnKey){
		return this.grid.isColumnVisible(columnKey);
	}
	
	/**
	 * Fires the changed event only, without the changing event, and then moves the selection using
	 * the same rule as the delete button.
	 */
	public void removeRow(int rowIndex){
		this.grid.removeRow(rowIndex);
		
		this.grid.getListener().fireRowChanged(-1, false, true, false, false);

		int selectRow = rowIndex;
		if (rowIndex >= this.grid.getModel().getRowCount()) {
			selectRow = this.grid.getModel().getRowCount() - 1;
			this.grid.getSelectionModel().selectRow(selectRow);
		} else {
			this.grid.getListener().fireFocusRowChanged(-1, selectRow);
		}
		
	}
	
	/**
	 * Inserts the given row, reports it as an insert and selects it. The index the grid assigned
	 * is returned.
	 */
	public int insertRow(int rowIndex,EnGridRow row){
		int newRowIndex = this.grid.insertRow(rowIndex, row, true);
		
		this.grid.getListener().fireRowChanged(newRowIndex, true, false, false, false);
		this.grid.getSelectionModel().selectRow(newRowIndex);
		
		return newRowIndex;
	}
	
	public void setButtonVisible(boolean b) {
		this.setRowVisible(1, b);
	}
	
	/**
	 * Switches grid editing and all four buttons together; false disables every button.
	 */
	public void setEditable(boolean b) {
		this.grid.setEditable(b);
		this.newUsertask.setDisable(!b);
		this.deleteRow.setDisable(!b);
		this.newCountersign.setDisable(!b);
		this.newAudit.setDisable(!b);
	}
	
	/**
	 * Changes only the grid's editability and leaves the buttons as they are.
	 */
	public void setGirdEditable(boolean b){
		this.grid.setEditable(b);
	}
	
	/**
	 * This is the type chosen by the last add button pressed, or "" if none has been pressed. A
	 * vetoed insert does not reset it.
	 */
	public String getNewType() {
		return newType;
	}
}
