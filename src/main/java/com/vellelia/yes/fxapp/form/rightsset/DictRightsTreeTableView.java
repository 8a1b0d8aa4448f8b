/*
 * Tree table of rights rows under a hidden root that is marked as an expand node and expanded, so
 * the root never counts as a leaf and its children show as top-level rows.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

class DictRightsTreeTableView extends TreeTableView<ItemEntry>{
	public DictRightsTreeTableView(){
		ItemEntry entry = new ItemEntry();
		entry.setCode("root");
		entry.setName("root");
		DictRightsTreeItem root = new DictRightsTreeItem();
		root.setValue(entry);
		root.setExpandNode(true);
		root.setExpanded(true);	
		this.setRoot(root);
		super.setShowRoot(false);		
	}
	
	@SuppressWarnings("unchecked")
	public void addColumn(TreeTableColumn<ItemEntry, ?> col){
		super.getColumns().add((TreeTableColumn<ItemEntry, ?>) col);	
	}
}
