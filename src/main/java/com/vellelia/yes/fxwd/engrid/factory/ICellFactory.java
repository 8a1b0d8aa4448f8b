/*
 * Contract between the grid and each kind of cell.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public interface ICellFactory { 
	/**
	 * Argument order differs: createNode takes the column index before the row index, while
	 * updateItem and createEditor take the row first.
	 */
	Node createNode(EnGrid grid,int colIndex,EnGridColumn col,int rowIndex,EnGridCell cell);
	void  updateItem(EnGrid grid,int rowIndex, int colIndex,Node node,EnGridCell cell, Object value);
	/**
	 * Implementations return null when the cell has no separate editor.
	 */
	AbstractCellEditor<?> createEditor(EnGrid grid,int rowIndex, int colIndex,EnGridCell cell);
	void  updateRowIndex(Node node,int rowIndex);
	String getText(Object value);
	boolean isOnceEdit();
	void  updateOptFlag(Node node,int focusRow);
}
