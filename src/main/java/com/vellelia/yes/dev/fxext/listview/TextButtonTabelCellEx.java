/*
 * Shows a DataNode's text while idle and swaps in an ExTextAreaButton while editing. startEdit
 * builds the editor with dialog, key and focus handlers. cancelEdit is the path that saves: it
 * copies the editor text into both the node's text and value and stores the node in the matching
 * ListRow cell. The editor must already exist when cancelEdit runs, since the save reads its text.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.dev.fxext.control.ExTextAreaButton;
import com.vellelia.yes.dev.prop.editor.textbutton.AbstractDialog;
import com.vellelia.yes.dev.prop.editor.textbutton.IDialogHandler;

import javafx.geometry.Pos;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.TableCell;

/**
 * Table cell that edits a DataNode value through an ExTextAreaButton
 * (a text area with a dialog button).
 */
public class TextButtonTabelCellEx extends TableCell<ListRow, DataNode> {
	ExTextAreaButton _textBtn = null;
	IDialogHandler dlgHandler = null;
	AbstractDialog inputDialog = null;
	
	private boolean textEditable = true;

	public TextButtonTabelCellEx() {
		this(true, null);
	}

	public TextButtonTabelCellEx(boolean textEditable, IDialogHandler dlgHandler) {
		this.setTextOverrun(OverrunStyle.ELLIPSIS);
		getStyleClass().add("text-field-table-cell");
		setAlignment(Pos.CENTER_LEFT);
		this.dlgHandler = dlgHandler;
		this.textEditable = textEditable;
	}

	/** {@inheritDoc} */
	@Override
	public void updateItem(DataNode item, boolean empty) {
		if (empty) {
			setText(null);
			setGraphic(null);
		} else {
			super.updateItem(item, empty);
			if (item != null) {
				setText(item.getText());
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void startEdit() {
		super.startEdit();
		updateViewMode();
	}

	/** {@inheritDoc} */
	@Override
	public void cancelEdit() {
		super.cancelEdit();
		upateCellValue();
	}
	
	/**
	 * A null item becomes a new DataNode whose text and value are both the typed text, so typing
	 * abc into an empty cell stores a node with abc for both. An existing node is updated in
	 * place.
	 */
	final void upateCellValue()
	{
		DataNode value = getItem();
		String text = this._textBtn.getText();
		if(value == null)
		{
			value = new DataNode(text, text);
			setItem(value);
		}else
		{
			value.setText(text);
			value.setValue(text);
			setText(text);
		}
		this.commitEditValue(value);
		if (getGraphic() instanceof ExTextAreaButton) 
		{
			setGraphic(null);
		}
	}

	/**
	 * Finds the row by the table row's index and the cell by the column's position in the table's
	 * column list. That position matches ListRow cell order because ListViewEx adds columns in
	 * model order.
	 */
	public void commitEditValue(DataNode value)
	{
		ListRow rowData = getTableView().getItems().get(getTableRow().getIndex());
		rowData.getCell(getTableView().getColumns().indexOf(getTableColumn())).setPropertyValue(value);
	}
	
	private void updateViewMode()
	{
		this.setGraphic(null);
		this.setText(null);
		
		if(this.isEditing())
		{
			_textBtn = new ExTextAreaButton();
			_textBtn.setTextEditable(this.textEditable);
			TextButtonDialogHandler buttonAction = new TextButtonDialogHandler(this);
			_textBtn.setButtonAction(buttonAction);
			
			TextButtonKeyHandler keyHandler = new TextButtonKeyHandler(this);
			_textBtn.setTextFieldOnKeyReleased(keyHandler);

			TextButtonFocusListener focusListener = new TextButtonFocusListener(this);
			_textBtn.focusedProperty().addListener(focusListener);
			
			if (getItem() != null) 
			{
				_textBtn.setText(getItem().getText());
			}
			
			// The editor is sized to the cell's current height before becoming the graphic, then
			// focused so typing goes straight to it.
			_textBtn.setPrefHeight(this.getHeight());
			this.setGraphic(_textBtn);
			_textBtn.requestFocus();
		}else
		{
			if(getItem() != null)
			{
				setText(getItem().getText());
			}
		}
	}

}
