/*
 * Handles a click on one cell of the picker's dictionary tree. A click on the expand/collapse icon
 * only toggles the node. A click on the cell's text, or on a cell that holds an item, selects that
 * item in the skin's tree and hides the picker.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TreeCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;

final class DictPickerCellClickHandler implements EventHandler<MouseEvent> {

	private DictTreeCell cell;
	private DictPickerClickCellFactory owner;
	
	DictPickerCellClickHandler(DictPickerClickCellFactory owner, DictTreeCell cell){
		this.owner = owner;
		this.cell = cell;
	}
	
	@Override
	public final void handle(MouseEvent e) {
    	Node target = e.getPickResult().getIntersectedNode();
		
		//点击展开/收缩图标时不选中
		Node disclosureNode =  cell.getDisclosureNode();
		if(disclosureNode!=null){
			double x = e.getX();
			double y = e.getY();
			
			// The handler sits on the cell, so the event's x and y are in cell coordinates, and
			// those are the same space as the disclosure node's bounds in its parent.
			if(disclosureNode.getBoundsInParent().contains(x, y)){
				return ;
			}
		}
		
    	if (target instanceof Text || target instanceof TreeCell && ((TreeCell<?>)target).getTreeItem()!=null ){
        	// Selection happens before hide(), so the item is already set when the picker closes.
        	owner.skin.tree.setSelectionItem((DictTreeItem)cell.getTreeItem());
			//选择节点后字典列表弹窗消失
        	owner.skin.hide();
		}
	}

}
