/*
 * Table cell for DataNode values that shows plain text and, when editing starts, asks the column
 * model for an editor node for this row: an ExTextField, ExComboBox or ExTextButton. startEdit
 * records the editor's starting value and attaches focus or selection listeners. endEdit, reached
 * through cancelEdit, compares the editor's current value with that record, and only on a
 * difference writes a new DataNode into the row's model cell and reports to the list view's value
 * handler. The editor references are cleared after each edit.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.dev.fxext.control.ExTextButton;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.TableCell;

public class CustomListCell extends TableCell<ListRow, DataNode> {
	private ListViewEx listViewEx = null;
	private ExTextButton textButton = null;
	private ExTextField textField = null;
	private ExComboBox comboBox = null;
	/**
	 * Starting values captured in startEdit; endEdit compares against them to tell whether
	 * anything changed.
	 */
	private String textEditorOldValue = "";
	private String textButtonOldValue = "";
	private int oldSelectIndex = -1;

	public CustomListCell(ListViewEx listViewEx) {
		this.listViewEx = listViewEx;

		this.setPrefHeight(30.0D);
		
		this.setAlignment(Pos.CENTER_LEFT);
	}

	/**
	 * super.updateItem is called first. A null node shows as empty text, and the editor
	 * graphic is cleared on every update.
	 */
	protected void updateItem(DataNode node, boolean isEmpty) {
		super.updateItem(node, isEmpty);
		this.setGraphic((Node) null);
		this.setText((node == null) ? "" : node.getText());
	}

	public void cancelEdit() {
		super.cancelEdit();
		this.endEdit();
		this.setGraphic((Node) null);
	}

	public void startEdit() {
		super.startEdit();
		// The column model at this cell's table position supplies the editor. With no editor the
		// method returns early, leaving the text in place and attaching no listeners.
		int columnIndex = this.getTableView().getColumns().indexOf(this.getTableColumn());
		Node editNode = this.listViewEx.getModel().getColumn(columnIndex).getEditNode(this.getTableRow().getIndex());
		if (editNode == null) {
			return;
		}

		this.setText((String) null);
		this.setGraphic(editNode);
		if (editNode instanceof ExTextField) {
			this.textField = (ExTextField) editNode;
			this.textEditorOldValue = this.textField.getText();
			this.textField.selectAll();
			this.textField.requestFocus();
		}

		if (editNode instanceof ExComboBox) {
			this.comboBox = (ExComboBox) editNode;
			this.oldSelectIndex = this.comboBox.getSelectionModel()
					.getSelectedIndex();
			// Combo box and text-button editors register this cell with the list view as the one
			// being edited; text fields do not.
			listViewEx.setEditingCell(this);
		}
		if ((editNode instanceof ExTextButton)) {
			this.textButton = (ExTextButton) editNode;
			this.textButtonOldValue = this.textButton.getText();
			this.textButton.getButton().requestFocus();
			listViewEx.setEditingCell(this);
		}
		this.addEventHandler();
	}

	private void endEdit() {
		ObservableList rows = this.getTableView().getItems();
		int rowIndex = this.getTableRow().getIndex();
		int colIndex = this.getTableView().getColumns().indexOf(this.getTableColumn());
		// The model cell is found by the table row index and this column's position among the
		// table's columns.
		ListCell cell = ((ListRow) rows.get(rowIndex)).getCell(colIndex);
		String text;
		if (this.textField != null) {
			text = this.textField.getText();
			// Example: leaving "12" as "12" writes nothing, while changing it to "13" stores
			// DataNode("13", "13") and reports "13" to the handler.
			boolean isChanged = !text.equals(this.textEditorOldValue);
			if (isChanged) {
				try {
					cell.setPropertyValue(new DataNode(text, text));
					this.listViewEx.getValueHandler().changed(rowIndex, colIndex, text);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			this.setText(text);
		}

		if (this.comboBox != null) {
			int value = this.comboBox.getSelectionModel().getSelectedIndex();
			ComboItem item = this.comboBox
					.getSelectionModel().getSelectedItem();
			// Change is detected by selected index. When the index changed to -1, item is null and
			// the value written is null.
			boolean isChanged = this.oldSelectIndex != value;
			if (isChanged) {
				Object value1 = item == null ? null : item.getValue();

				try {
					cell.setPropertyValue(new DataNode(value1, item == null ? "" : item
							.getText()));
					this.listViewEx.getValueHandler().changed(rowIndex,
							colIndex, value1);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				// The editing-cell registration is cleared only when the selection changed; an
				// unchanged combo box leaves it as set in startEdit.
				this.listViewEx.setEditingCell(null);
			}

			this.setText(item == null ? "" : item.getText());
		}

		if (this.textButton != null) {
			text = this.textButton.getTextField().getText();
			boolean isChanged = !text.equals(this.textButtonOldValue);
			if (isChanged) {
				try {
					cell.setPropertyValue(new DataNode(text, text));
					this.listViewEx.getValueHandler().changed(rowIndex,
							colIndex, text);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
			this.setText(text);
		}

		// Clearing all three editor references makes the next startEdit and endEdit deal only with
		// the editor type that edit supplies.
		this.comboBox = null;
		this.textField = null;
		this.textButton = null;
	}

	/**
	 * Listeners go on the editor chosen by startEdit: text fields and text buttons are watched for
	 * focus, combo boxes for selected index.
	 */
	private void addEventHandler() {
		if (this.textField != null) {
			this.textField.focusedProperty().addListener(
					new CustomListCellFocusListener(this));
		}

		if (this.textButton != null) {
			this.textButton.getTextField().focusedProperty()
					.addListener(new CustomListCellActiveListener(this));
		}

		if (this.comboBox != null) {
			this.comboBox.getSelectionModel().selectedIndexProperty()
					.addListener(new CustomListCellIndexListener(this));
		}
	}
}
