/*
 * Edits a cell with a searchable combo box that is given the items provider and filled from it.
 * Selection works by index. setEditorValue selects the first item whose provider value matches the
 * cell value, and getResult maps the selected index back to a provider value. Unlike the plain
 * combo editor, the action handler does nothing, so values reach the model when the grid ends the
 * edit after focus loss.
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

public class SearchComboBoxCellEditor<T> extends
		AbstractCellEditor<gcSearchCellComboBox<T>> {
	private IItemsProvider<T> itemsProvider = null;
	/**
	 * Index-aligned with the combo's items; getResult reads items.get(index), so both must come
	 * from the same getItems call.
	 */
	private ArrayList<T> items = null;

	public SearchComboBoxCellEditor(EnGrid grid, int rowIndex, int columnIndex,
			ICellFactory cellFactory, IItemsProvider<T> itemsProvider) {
		super(grid, rowIndex, columnIndex, cellFactory);
		this.itemsProvider = itemsProvider;
	}

	@Override
	public gcSearchCellComboBox<T> createEditorNode() {
		gcSearchCellComboBox<T> combo = new gcSearchCellComboBox<T>(true, true,
				itemsProvider);
		combo.setMaxWidth(Double.MAX_VALUE);
		combo.setMinWidth(Double.MIN_VALUE);
		combo.setMaxHeight(Double.MAX_VALUE);
		combo.setMinHeight(Double.MIN_VALUE);
		items = itemsProvider.getItems();
		combo.getItems().addAll(items);
		combo.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
			}
		});
		// Only losing focus hands control back to the grid; gaining focus does nothing.
		combo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			public void changed(ObservableValue<? extends Boolean> observable,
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
		// An index of -1 means no selection and gives null, which counts as a change if the cell
		// held a value.
		int index = selectionModel.getSelectedIndex();
		if (index >= 0) {
			T o = items.get(index);
			result = itemsProvider.getValue(o);
		}
		return result;
	}

	@Override
	protected boolean isEquals(Object o1, Object o2) {
		boolean result = false;
		// Two nulls are equal and one null against a value is a change, so equals is never called
		// on null.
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
			// The provider's own equality decides the match; the first matching item is selected,
			// and with no match the selection is left as it is.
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
