/*
 * Tree item that carries a display string, a payload object and an enable flag. MenuTree hands the
 * payload to its handler on a double click, and only when the item is enabled.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.scene.Node;
import javafx.scene.control.TreeItem;

public class MenuTreeItem extends TreeItem<String> {
	private Object metaObject = null;
	
	private boolean enable = true;
	
	public MenuTreeItem(String value, Object metaObject, Node graphic){
		super(value);
		this.metaObject = metaObject;
		this.setGraphic(graphic);
	}
	
	public Object getMetaObject(){
		return metaObject;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
