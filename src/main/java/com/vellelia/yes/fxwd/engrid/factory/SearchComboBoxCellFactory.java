/*
 * Builds a SearchComboBoxCellEditor for each edit. All of them share one items provider, fixed at
 * construction, which also turns values into display text. No node is created for a cell, so the
 * node-update hooks do nothing.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.IItemsProvider;
import com.vellelia.yes.fxwd.engrid.editor.SearchComboBoxCellEditor;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class SearchComboBoxCellFactory<T> implements ICellFactory {
	
	/**
	 * Every editor this factory creates receives this provider. getText calls it directly, so a
	 * null provider throws NullPointerException there.
	 */
	private IItemsProvider<T> itemsProvider = null;
	
	public SearchComboBoxCellFactory(IItemsProvider<T> itemsProvider) {
		this.itemsProvider = itemsProvider;
	}
	
	@Override
	public Node createNode(EnGrid grid, int columnIndex, EnGridColumn column, int rowIndex, EnGridCell cell) {
		return null;
	}

	@Override
	public void updateItem(EnGrid grid, int rowIndex, int columnIndex, Node node, EnGridCell cell, Object value) {
	}

	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid, int rowIndex, int columnIndex, EnGridCell cell) {
		SearchComboBoxCellEditor<T> editor = new SearchComboBoxCellEditor<T>(grid, rowIndex, columnIndex, this, itemsProvider);
		return editor;
	}

	@Override
	public void updateRowIndex(Node node, int rowIndex) {}
	
	@Override
	public String getText(Object value) {
		return itemsProvider.getText(value);
	}

	@Override
	public boolean isOnceEdit() {
		// Returns true, unlike the label and text-field factories.
		return true;
	}

	@Override
	public void updateOptFlag(Node node, int focusRow) {
		
	}

}
