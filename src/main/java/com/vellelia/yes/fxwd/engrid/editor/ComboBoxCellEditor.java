/*
 * Edits a cell with a combo box filled from an items provider. The cell stores a provider value,
 * not an item. setEditorValue selects the first item whose provider value matches the cell value,
 * and getResult maps the selected index back through the same list. Each combo action flushes the
 * value into the model, and losing focus ends the grid's edit.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;

import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.SingleSelectionModel;

public class ComboBoxCellEditor<T> extends
		AbstractCellEditor<gcCellComboBox<T>> {
	private IItemsProvider<T> itemsProvider = null;
	/**
	 * The same list added to the combo, so combo indexes line up with it; getResult and
	 * setEditorValue both depend on that.
	 */
	private ArrayList<T> items = null;

	public ComboBoxCellEditor(EnGrid grid, int rowIndex, int columnIndex,
			ICellFactory cellFactory, IItemsProvider<T> itemsProvider) {
		super(grid, rowIndex, columnIndex, cellFactory);
		this.itemsProvider = itemsProvider;
	}

	@Override
	public gcCellComboBox<T> createEditorNode() {
		gcCellComboBox<T> combo = new gcCellComboBox<T>();
		combo.setMaxWidth(Double.MAX_VALUE);
		combo.setMinWidth(Double.MIN_VALUE);
		combo.setMaxHeight(Double.MAX_VALUE);
		combo.setMinHeight(Double.MIN_VALUE);
		items = itemsProvider.getItems();
		combo.getItems().addAll(items);
		// Commits on each action without closing the editor, so the value the final endEdit
		// compares against is the flushed one.
		combo.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				flush();
			}
		});
		combo.focusedProperty().addListener(
				new ChangeListener<Boolean>() {
					public void changed(
							ObservableValue<? extends Boolean> observable,
							Boolean oldValue, Boolean newValue) {
						if (!newValue) {
							grid.endEdit();
						}
					}
				});
		return combo;
	}

	@Override
	protected Object getResult() {
		Object result = null;
		SingleSelectionModel<T> selectionModel = editorNode
				.getSelectionModel();
		int index = selectionModel.getSelectedIndex();
		// An index of -1 means nothing is selected and yields null, which counts as a change if
		// the cell held a value.
		if (index >= 0) {
			T o = items.get(index);
			result = itemsProvider.getValue(o);
		}
		return result;
	}

	@Override
	protected boolean isEquals(Object o1, Object o2) {
		boolean result = false;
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
		int selectedIndex = -1;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			T item = items.get(i);
			// Example: items with values 1, 2, 3 and a cell value of 2 select index 1; with no
			// match the selection is left untouched.
			if (itemsProvider.equals(itemsProvider.getValue(item), value)) {
				selectedIndex = i;
				break;
			}
		}
		if (selectedIndex >= 0) {
			editorNode.getSelectionModel().select(selectedIndex);
		}
	}

	@Override
	public void requestFocus() {
		editorNode.requestFocus();
	}

	@Override
	public void pushInitText(String text) {
		// ignore;
	}
}
