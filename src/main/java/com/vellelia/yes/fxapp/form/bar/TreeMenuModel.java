/*
 * Keeps the menu model's top-level items in insertion order; getRoot expects an index from 0 to
 * getRootCount minus one.
 */
package com.vellelia.yes.fxapp.form.bar;

import java.util.ArrayList;

public class TreeMenuModel {
	private ArrayList<TreeMenuItem> arrRoot = null;
	
	public TreeMenuModel() {
		this.arrRoot = new ArrayList<TreeMenuItem>();
	}
	
	public void addRoot(TreeMenuItem root) {
		this.arrRoot.add(root);
	}
	
	public int getRootCount() {
		return this.arrRoot.size();
	}
	
	public TreeMenuItem getRoot(int index) {
		return this.arrRoot.get(index);
	}
}
