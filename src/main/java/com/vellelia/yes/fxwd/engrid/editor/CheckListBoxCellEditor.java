/*
 * Edits a cell with a check list box whose items come from an items provider. The provider is
 * passed both to the node and used to fill it. While the edit stays open, the node's ComboBoxBase
 * ON_HIDDEN event flushes its value into the model. Losing focus ends the grid's edit. Null-aware
 * equality decides whether the value changed, and the value is loaded as a string, with null
 * becoming an empty string.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.gcchecklistbox.gcCellCheckListBox;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;

import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBoxBase;

public class CheckListBoxCellEditor<T> extends
		AbstractCellEditor<gcCellCheckListBox<T>> {
	private IItemsProvider<T> itemsProvider = null;
	/**
	 * Refilled from the provider on each createEditorNode call.
	 */
	private ArrayList<T> items = null;

	public CheckListBoxCellEditor(EnGrid grid, int rowIndex, int columnIndex,
			ICellFactory cellFactory, IItemsProvider<T> itemsProvider) {
		super(grid, rowIndex, columnIndex, cellFactory);
		this.itemsProvider = itemsProvider;
	}

	@Override
	public gcCellCheckListBox<T> createEditorNode() {
		gcCellCheckListBox<T> checkList = new gcCellCheckListBox<T>(
				this.itemsProvider);
		checkList.setMaxWidth(Double.MAX_VALUE);
		checkList.setMinWidth(Double.MIN_VALUE);
		checkList.setMaxHeight(Double.MAX_VALUE);
		checkList.setMinHeight(Double.MIN_VALUE);
		items = itemsProvider.getItems();
		checkList.getItems().addAll(items);
		// A filter rather than a handler, so the flush runs as soon as the hidden event reaches
		// the node, before handlers registered on it.
		checkList.addEventFilter(ComboBoxBase.ON_HIDDEN, new EventHandler<Event>() {
			public void handle(Event event) {
				flush();
			}
		});
		checkList.focusedProperty().addListener(
				new ChangeListener<Boolean>() {
					public void changed(
							ObservableValue<? extends Boolean> observable,
							Boolean oldValue, Boolean newValue) {
						// Only losing focus (newValue false) ends editing; gaining focus does
						// nothing.
						if (!newValue) {
							grid.endEdit();
						}
					}
				});
		return checkList;
	}

	@Override
	protected Object getResult() {
		// The node's value is returned as is and compared with the value recorded in beginEdit.
		return editorNode.getValue();
	}

	@Override
	protected boolean isEquals(Object o1, Object o2) {
		boolean result = false;
		// Two nulls count as equal, and one null against a value counts as a change, so equals is
		// never called on null.
		if (o1 == null && o2 == null) {
			result = true;
		} else if (o1 == null || o2 == null) {
			result = false;
		} else {
			result = o1.equals(o2);
		}
		return result;
	}

	@Override
	protected void setEditorValue(Object value) {
		if (value == null) {
			editorNode.setSelectedValue("");
		} else {
			editorNode.setSelectedValue(value.toString());
		}
	}

	@Override
	public void requestFocus() {
		editorNode.requestFocus();
	}

	@Override
	public void pushInitText(String text) {
		// do nothing;
	}

}
