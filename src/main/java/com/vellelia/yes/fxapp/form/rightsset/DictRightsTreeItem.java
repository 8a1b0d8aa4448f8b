/*
 * Tree item whose leaf status comes from the expand-node flag rather than its children, so it can
 * look expandable while empty. clear removes the children and resets the loaded flag.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.control.TreeItem;

class DictRightsTreeItem extends TreeItem<ItemEntry>{
	private boolean isLoaded = false;
	private boolean isExpandNode = false;
	
	@Override
	public boolean isLeaf(){
		return !isExpandNode;
	}
	
	public void setLoaded(boolean b){
		isLoaded = b;
	}
	
	public boolean isLoaded(){
		return isLoaded;
	}
	
	public void clear(){
		this.getChildren().clear();
		isLoaded = false;
	}
	
	public void setExpandNode(boolean expandNode){
		this.isExpandNode = expandNode;
	}
	
	public boolean isExpandNode(){
		return isExpandNode;
	}
	
	@Override
	public String toString() {
		return this.getValue().getCode();
	}
}
