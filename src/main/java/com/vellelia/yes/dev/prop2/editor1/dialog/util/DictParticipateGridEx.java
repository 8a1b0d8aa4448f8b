/*
 * Builds a pane of two rows: the upper row holds an EnGrid over the given model, and the lower row
 * holds a right-aligned strip with three buttons. Two buttons add a row and one deletes the
 * focused row. Each button ends any pending cell edit and asks the grid's listener through
 * fireRowChanging whether to go ahead, and a false answer stops it. Otherwise it changes the grid,
 * reports the change with fireRowChanged and moves selection or focus. The add buttons differ only
 * in the type text stored in newType, which is set before the listener is asked. The remaining
 * public methods mostly forward to the inner grid.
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

public class DictParticipateGridEx extends EnGridPane {

	// 参与者区域
	protected EnGrid grid = null;

	// 任务参与者面板上的按钮
	protected Button newOperation = null;
	protected Button newRole = null;

	protected Button deleteRow = null;
	
	/**
	 * Empty until an add button is pressed, then "Operation" or "Role"; it keeps that value even
	 * when the listener then refuses the insert.
	 */
	private String newType = "";

	/**
	 * 构建任务参与者面板
	 */
	public DictParticipateGridEx(EnGridModel model) {
		// 构建单元表格
		this.grid = new EnGrid(model);
		// 加入单元表格
		this.addColumn(new DefSize(1, 100));
		this.addRow(new DefSize(1, 100));
		this.addNode(grid, 0, 0, 1, 1);
		
		// 加入按钮
		Node buttonBox = this.initButtonPane(model);
		// The button strip must stay the second row added, because setButtonVisible hides and
		// shows row index 1.
		this.addRow(new DefSize(0, 30));
		this.addNode(buttonBox, 0, 1, 1, 1);
	}

	/**
	 * 初始化按钮面板
	 */
	protected HBox initButtonPane(final EnGridModel model) {
		this.newOperation = new Button(StringTable.getString("BPM", "NewOperator"));
		this.newRole = new Button(StringTable.getString("BPM", "NewRole"));

		this.deleteRow = new Button(StringTable.getString("General", "Delete"));

		HBox buttonBox = new HBox();
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setSpacing(5);
		buttonBox.setPadding(new Insets(4, 4, 4, 4));
		buttonBox.getChildren().addAll(this.newOperation, this.newRole, this.deleteRow);
		VBox.setVgrow(this.grid, Priority.ALWAYS);

		this.newOperation.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// 新建一行
				grid.endEdit();
				newType = "Operation";
				// 在当前焦点前新建一行参与者
				int rowIndex = grid.getSelectionModel().getFocusRow();

				// The index is -1 because the new row has no index yet; a false answer leaves the
				// grid unchanged.
				boolean ret = grid.getListener().fireRowChanging(-1, true, false, false, false);
				if (ret == false) {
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
				
				grid.endEdit();
				// 删除当前焦点行
				int rowIndex = grid.getSelectionModel().getFocusRow();
				
				// With no focused row there is nothing to delete, and the listener is not asked.
				if (rowIndex == -1) {
					return;
				}
				
				boolean ret = grid.getListener().fireRowChanging(rowIndex, false, true, false, false);
				if (ret == false) {
					return;
				}

				grid.removeRow(rowIndex);
				
				// The removed row no longer has an index, so -1 is reported.
				grid.getListener().fireRowChanged(-1, false, true, false, false);

				int selectRow = rowIndex;

				// With 5 rows, deleting index 4 leaves 4 rows, so 4 >= 4 and selection moves to
				// index 3. Deleting index 2 leaves the next row at index 2, so only a focus change
				// from -1 is reported. Deleting the only row selects -1.
				if (rowIndex >= grid.getModel().getRowCount()) {
					selectRow = grid.getModel().getRowCount() - 1;
					grid.getSelectionModel().selectRow(selectRow);
				} else {
					grid.getListener().fireFocusRowChanged(-1, selectRow);
				}
			}
		});

		this.newRole.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// 新建一行
				grid.endEdit();
				newType = "Role";
				// 在当前焦点前新建一行参与者
				int rowIndex = grid.getSelectionModel().getFocusRow();

				boolean ret = grid.getListener().fireRowChanging(-1, true, false, false, false);
				if (ret == false) {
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

	public EnGridSelectionModel getSelectionModel() {
		return this.grid.getSelectionModel();
	}

	public void clearRow() {
		this.grid.clearRow();
	}

	public void setColumnVisible(int columnIndex, boolean visible) {
		this.grid.setColumnVisible(columnIndex, visible);
	}

	public boolean isColumnVisible(int columnIndex) {
		return this.grid.isColumnVisible(columnIndex);
	}

	public void setColumnVisible(String columnKey, boolean visible) {
		this.grid.setColumnVisible(columnKey, visible);
	}

	public boolean isColumnVisible(String columnKey) {
		return this.grid.isColumnVisible(columnKey);
	}

	/**
	 * Same steps as the delete button, but it skips endEdit and the fireRowChanging check, so
	 * callers cannot be refused.
	 */
	public void removeRow(int rowIndex) {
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
	 * Unlike the add buttons, this skips endEdit and the listener check and leaves newType
	 * unchanged.
	 */
	public int insertRow(int rowIndex, EnGridRow row) {
		int newRowIndex = this.grid.insertRow(rowIndex, row, true);
		this.grid.getListener().fireRowChanged(newRowIndex, true, false, false, false);
		this.grid.getSelectionModel().selectRow(newRowIndex);
		return newRowIndex;
	}
	
	public void setButtonVisible(boolean b) {
		this.setRowVisible(1, b);
	}

	/**
	 * Locks or unlocks the grid and all three buttons together; setGirdEditable changes only the
	 * grid.
	 */
	public void setEditable(boolean b) {
		this.grid.setEditable(b);
		this.newOperation.setDisable(!b);
		this.deleteRow.setDisable(!b);
		this.newRole.setDisable(!b);
	}
	
	public void setGirdEditable(boolean b) {
		this.grid.setEditable(b);
	}
	public String getNewType(){
		return this.newType;
	}

}
