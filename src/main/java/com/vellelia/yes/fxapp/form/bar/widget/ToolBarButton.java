/*
 * Provides a styled toolbar button with a key fixed at construction, an opaque meta object, and a
 * string tag that starts empty.
 */
package com.vellelia.yes.fxapp.form.bar.widget;

import javafx.scene.control.Button;

public class ToolBarButton extends Button {
	
	private String key = null;
	private Object metaObject = null;
	
	private String tag = ""; // 供运行时决策的TAG标记
	
	public ToolBarButton(String key) {
		this.key = key;
		getStyleClass().add("yui-toolbar-button");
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
