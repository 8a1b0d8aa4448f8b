/*
 * Provides a styled drop-down menu entry with a key fixed at construction, an opaque meta object,
 * and a string tag that starts empty. As a MenuItem, it can be added to the dropdown and split
 * buttons.
 */
package com.vellelia.yes.fxapp.form.bar.widget;

import javafx.scene.control.MenuItem;

public class ToolBarDropMenuItem extends MenuItem {
	private String key = null;
	private Object metaObject = null;
	
	private String tag = ""; // 供运行时决策的TAG标记
	
	public ToolBarDropMenuItem(String key) {
		getStyleClass().add("yui-toolbar-menu-item");
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public void setMetaObject(Object metaObject) {
		this.metaObject = metaObject;
	}
	
	public Object getMetaObject() {
		return this.metaObject;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getTag() {
		return this.tag;
	}
}
