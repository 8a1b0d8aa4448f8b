/*
 * Holds one node of the menu model: its text, graphic, attached meta object, an integer type
 * starting at -1, and an ordered list of children that is created by the first addChild call.
 */
package com.vellelia.yes.fxapp.form.bar;

import java.util.ArrayList;

import javafx.scene.Node;

public class TreeMenuItem {
	private String text = null;
	private Node graphics = null;
	private Object metaObject = null;
	private ArrayList<TreeMenuItem> childArray = null;
	private int type = -1;
	
	public TreeMenuItem(String text, Node graphics) {
		this.text = text;
		this.graphics = graphics;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setGraphics(Node graphics) {
		this.graphics = graphics;
	}
	
	public Node getGraphics() {
		return this.graphics;
	}
	
	public void setMetaObject(Object metaObject) {
		this.metaObject = metaObject;
	}
	
	public Object getMetaObject() {
		return this.metaObject;
	}
	
	public void addChild(TreeMenuItem child) {
		if (this.childArray == null) {
			this.childArray = new ArrayList<TreeMenuItem>();
		}
		this.childArray.add(child);
	}
	
	public int getType() {
		return this.type;
	}

	public void setType(int entryType) {
		this.type = entryType;
	}
	
	public int getChildCount() {
		return this.childArray == null ? 0 : this.childArray.size();
	}
	
	/**
	 * Valid only for an index below getChildCount; an item that never had a child has no list, so
	 * any index fails.
	 */
	public TreeMenuItem getChild(int index) {
		return this.childArray.get(index);
	}
}
