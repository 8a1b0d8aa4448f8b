/*
 * Wraps an editable grid in a two-row pane: the grid fills the first row and a right-aligned bar
 * of New, Delete, Move Up and Move Down buttons sits in the second. Each button ends any cell
 * edit, reads the focused row, asks the grid listener through fireRowChanging whether to go on,
 * changes the rows, then reports through fireRowChanged and moves the selection. The public
 * removeRow and insertRow run the same change-and-notify steps without asking first, and the
 * remaining methods pass straight through to the inner grid.
 */
package com.vellelia.yes.design.basis.fxext.engrid;

import com.vellelia.yes.design.basis.i18n.StringTable;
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

public class EnGridEx extends EnGridPane {

	/**
	 * Created in the constructor before the buttons, since initButtonPane and every button handler
	 * read it.
	 */
	protected EnGrid grid = null;
	protected Button newRow = null;
	protected Button deleteRow = null;
	protected Button upRow = null;
	protected Button downRow = null;

	/**
	 * The grid must exist before initButtonPane runs; the button bar is added as row 1, which is
	 * the row index setButtonVisible later toggles.
	 */
	public EnGridEx(final EnGridModel model) {
		super();
		this.grid = new EnGrid(model);
		this.addColumn(new DefSize(1, 100));
		this.addRow(new DefSize(1, 100));
		this.addNode(this.grid, 0, 0, 1, 1);
		Node buttonBox = this.initButtonPane(model);
		this.addRow(new DefSize(0, 30));
		this.addNode(buttonBox, 0, 1, 1, 1);
	}

	protected HBox initButtonPane(final EnGridModel model) {
		this.newRow = new Button(StringTable.getString("Common", "New"));
		this.deleteRow = new Button(StringTable.getString("Common", "Delete"));
		this.upRow = new Button(StringTable.getString("Common", "MoveUp"));
		this.downRow = new Button(StringTable.getString("Common", "MoveDown"));

		HBox buttonBox = new HBox();
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setSpacing(5);
		buttonBox.setPadding(new Insets(4, 4, 4, 4));
		buttonBox.getChildren().addAll(this.newRow, this.deleteRow, this.upRow, this.downRow);
		VBox.setVgrow(this.grid, Priority.ALWAYS);

		// The four boolean flags passed to fireRowChanging and fireRowChanged mark the action: the
		// first is set for insert, the second for delete, the third for move up and the fourth for
		// move down.
		this.newRow.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				EnGridEx.this.grid.endEdit();
				int rowIndex = EnGridEx.this.grid.getSelectionModel().getFocusRow();
				// Asked with row -1 because the new row has no index yet; a false answer cancels
				// the insert before anything changes.
				boolean ret = EnGridEx.this.grid.getListener().fireRowChanging(-1, true, false, false, false);
				if (!ret) {
					return;
				}

				// Inserts at the focused row, which may be -1 when nothing is focused; the index
				// the grid returns is the one reported and selected.
				int newRowIndex = EnGridEx.this.grid.insertRow(rowIndex, null, true);

				EnGridEx.this.grid.getListener().fireRowChanged(newRowIndex, true, false, false, false);
				EnGridEx.this.grid.getSelectionModel().selectRow(newRowIndex);
			}
		});

		this.deleteRow.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				EnGridEx.this.grid.endEdit();
				int rowIndex = EnGridEx.this.grid.getSelectionModel().getFocusRow();
				if (rowIndex == -1) {
					return;
				}
				boolean ret = EnGridEx.this.grid.getListener().fireRowChanging(rowIndex, false, true, false, false);
				if (!ret) {
					return;
				}
				EnGridEx.this.grid.removeRow(rowIndex);

				EnGridEx.this.grid.getListener().fireRowChanged(-1, false, true, false, false);
				// If the removed row was the last one, the old index now points past the end, so
				// the new last row is selected: with 3 rows, deleting index 2 leaves 2 rows and
				// selects index 1. Otherwise another row now sits at the same index, so only a
				// focus change from -1 to that index is fired.
				int selectRow = rowIndex;
				if (rowIndex >= EnGridEx.this.grid.getModel().getRowCount()) {
					selectRow = EnGridEx.this.grid.getModel().getRowCount() - 1;
					EnGridEx.this.grid.getSelectionModel().selectRow(selectRow);
				}
				else {
					EnGridEx.this.grid.getListener().fireFocusRowChanged(-1, selectRow);
				}
			}
		});

		this.upRow.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				EnGridEx.this.grid.endEdit();
				int rowIndex = EnGridEx.this.grid.getSelectionModel().getFocusRow();
				if (rowIndex == -1) {
					return;
				}
				// The top row cannot move up, so index 0 does nothing and fires no event.
				if (rowIndex > 0) {

					boolean ret = EnGridEx.this.grid.getListener().fireRowChanging(rowIndex - 1, false, false, true,
							false);
					if (!ret) {
						return;
					}
					EnGridEx.this.grid.swapRow(rowIndex, rowIndex - 1);
					EnGridEx.this.grid.getSelectionModel().selectRow(rowIndex - 1, false);

					EnGridEx.this.grid.getListener().fireRowChanged(rowIndex - 1, false, false, true, false);
				}
			}
		});

		this.downRow.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				EnGridEx.this.grid.endEdit();

				int rowIndex = EnGridEx.this.grid.getSelectionModel().getFocusRow();
				if (rowIndex == -1) {
					return;
				}
				// Reads the row count from the model given to the constructor; the last row cannot
				// move down, so it does nothing and fires no event.
				if (rowIndex < model.getRowCount() - 1) {

					boolean ret = EnGridEx.this.grid.getListener().fireRowChanging(rowIndex + 1, false, false, false,
							true);
					if (!ret) {
						return;
					}

					EnGridEx.this.grid.swapRow(rowIndex, rowIndex + 1);
					EnGridEx.this.grid.getSelectionModel().selectRow(rowIndex + 1, false);

					EnGridEx.this.grid.getListener().fireRowChanged(rowIndex + 1, false, false, false, true);
				}
			}
		});
		return buttonBox;
	}

	public void setListener(final IEnGridListener listener) {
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

	public void setColumnVisible(final int columnIndex, final boolean visible) {
		this.grid.setColumnVisible(columnIndex, visible);
	}

	public boolean isColumnVisible(final int columnIndex) {
		return this.grid.isColumnVisible(columnIndex);
	}

	public void setColumnVisible(final String columnKey, final boolean visible) {
		this.grid.setColumnVisible(columnKey, visible);
	}

	public boolean isColumnVisible(final String columnKey) {
		return this.grid.isColumnVisible(columnKey);
	}

	/**
	 * Unlike the Delete button, this neither ends editing nor asks fireRowChanging, so the
	 * listener cannot cancel it. The reselection after removal follows the same rule as the
	 * button.
	 */
	public void removeRow(final int rowIndex) {
		this.grid.removeRow(rowIndex);

		this.grid.getListener().fireRowChanged(-1, false, true, false, false);
		int selectRow = rowIndex;
		if (rowIndex >= this.grid.getModel().getRowCount()) {
			selectRow = this.grid.getModel().getRowCount() - 1;
			this.grid.getSelectionModel().selectRow(selectRow);
		}
		else {
			this.grid.getListener().fireFocusRowChanged(-1, selectRow);
		}
	}

	/**
	 * Same as the New button but without endEdit or fireRowChanging: it inserts, reports the index
	 * the grid returns, selects that row and returns its index.
	 */
	public int insertRow(final int rowIndex, final EnGridRow row) {
		int newRowIndex = this.grid.insertRow(rowIndex, row, true);

		this.grid.getListener().fireRowChanged(newRowIndex, true, false, false, false);
		this.grid.getSelectionModel().selectRow(newRowIndex);
		return newRowIndex;
	}

	public void setButtonVisible(boolean b) {
		this.setRowVisible(1, b);
	}

	/**
	 * Also enables or disables all four buttons, whereas setGirdEditable changes only the grid.
	 */
	public void setEditable(boolean b) {
		this.grid.setEditable(b);
		this.newRow.setDisable(!b);
		this.deleteRow.setDisable(!b);
		this.upRow.setDisable(!b);
		this.downRow.setDisable(!b);
	}

	public void setGirdEditable(boolean b) {
		this.grid.setEditable(b);
	}

	public void setNewRowVisible(final boolean isVisible) {
		this.newRow.setVisible(isVisible);
	}

	public void setDeleteRowVisible(final boolean isVisibel) {
		this.deleteRow.setVisible(isVisibel);
	}

}
