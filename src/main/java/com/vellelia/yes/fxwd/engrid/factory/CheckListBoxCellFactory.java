/*
 * Supplies cells with no display node of their own and a check-list editor created on demand.
 * Display text comes from the items provider, and the same provider is handed to each editor.
 * isOnceEdit returns true for these cells.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.CheckListBoxCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.IItemsProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class CheckListBoxCellFactory<T> implements ICellFactory {
	/**
	 * Shared by every editor this factory creates and by getText.
	 */
	private IItemsProvider<T> itemsProvider = null;
	public CheckListBoxCellFactory(IItemsProvider<T> itemsProvider) {
		this.itemsProvider = itemsProvider;
	}

	@Override
	public Node createNode(EnGrid grid,int colIndex,EnGridColumn col, int rowIndex,EnGridCell cell) {
		// No display node; the cell shows only the text from getText.
		return null;
	}

	@Override
	public void updateItem(EnGrid grid,int rowIndex, int colIndex,Node node,EnGridCell cell, Object value) {
	}
	
	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid,int rowIndex, int colIndex,EnGridCell cell) {
		// The editor receives this factory together with the provider, so it can resolve the items
		// and the text.
		CheckListBoxCellEditor<T> editor = new CheckListBoxCellEditor<T>(grid, rowIndex, colIndex, this,this.itemsProvider);
		return editor;
	}

	@Override
	public void updateRowIndex(Node node, int rowIndex) {
	}
	@Override
	public String getText(Object value) {
		// Text for a stored value is whatever the provider gives for it.
		return this.itemsProvider.getText(value);
	}
	@Override
	public boolean isOnceEdit() {
		return true;
	}
	@Override
	public void updateOptFlag(Node node,int focusRow) {
		
	}
}
