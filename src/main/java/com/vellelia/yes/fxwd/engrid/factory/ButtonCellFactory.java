/*
 * Supplies a grid cell that displays a fixed-text button and has no separate editor. The button is
 * created once per cell and told about row index changes afterwards. Cell values are never shown
 * in it.
 */
package com.vellelia.yes.fxwd.engrid.factory;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.editor.AbstractCellEditor;
import com.vellelia.yes.fxwd.engrid.editor.gcCellButton;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;

import javafx.scene.Node;

public class ButtonCellFactory implements ICellFactory {
	   /**
	    * Caption shared by every button this factory creates.
	    */
	   private String text = "";
       public ButtonCellFactory(String text) {
    	   this.text = text;
       }

	@Override
	public Node createNode(EnGrid grid,int colIndex, EnGridColumn col, int rowIndex, EnGridCell cell) {
		// The button receives the grid and its position, and is stretched to fill the cell.
		gcCellButton cellCheckBox = new gcCellButton(grid, rowIndex, colIndex);
		cellCheckBox.setText(text);
		cellCheckBox.setMaxWidth(Double.MAX_VALUE);
		cellCheckBox.setMaxHeight(Double.MAX_VALUE);
		return cellCheckBox;
	}

	@Override
	public void updateItem(EnGrid grid,int rowIndex, int colIndex, Node node, EnGridCell cell,Object value) {
	}
	
	@Override
	public AbstractCellEditor<?> createEditor(EnGrid grid,int rowIndex, int colIndex, EnGridCell cell) {
		return null;
	}

	@Override
	public void updateRowIndex(Node node, int rowIndex) {
	   // Assumes the node came from createNode; any other node type throws a ClassCastException.
	   gcCellButton button = (gcCellButton)node;
	   button.updateRowIndex(rowIndex);	
	}
	@Override
	public String getText(Object value) {
		return null;
	}
	@Override
	public boolean isOnceEdit() {
		return false;
	}
	@Override
	public void updateOptFlag(Node node,int focusRow) {
	}

}
