/*
 * Handles a click on one cell of the combo skin's dictionary tree: it selects that cell's item in
 * the skin's tree, hides the dictionary combo and then runs the skin's focus-lost step.
 * DictComboClickCellFactory attaches one of these handlers to each cell it creates.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TreeCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;

final class DictComboCellClickHandler implements EventHandler<MouseEvent> {

	private DictTreeCell cell;
	private DictComboClickCellFactory owner;
	
	DictComboCellClickHandler(DictComboClickCellFactory owner,DictTreeCell cell){
		this.owner = owner;
		this.cell = cell;
	}
	
	@Override
	public final void handle(MouseEvent e) {
    	//只有点击文本或有节点的单元格时才允许选中
    	Node target = e.getPickResult().getIntersectedNode();
		
    	// Because && binds tighter than ||, the null check applies only to the TreeCell case, so
    	// clicks on an empty cell, or on any node that is neither Text nor a TreeCell, select
    	// nothing.
    	if (target instanceof Text || target instanceof TreeCell && ((TreeCell<?>)target).getTreeItem()!=null ){
        	owner.skin.tree.setSelectionItem((DictTreeItem)cell.getTreeItem());
        	//选择节点后字典列表弹窗消失
        	owner.skin.dictCombo.hide();
			owner.skin.focusLost();
		}
	}
}
