/*
 * Holds the nodes placed in one table row, in insertion order, so the row-height calculation can
 * iterate over them.
 */
package com.vellelia.yes.fxapp.form.panel;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.scene.Node;

class TableLayoutPanelRow {
	private ArrayList<Node> nodeArray = null;
	public TableLayoutPanelRow() {
		nodeArray = new ArrayList<Node>();
	}
	public void add(Node node) {
		nodeArray.add(node);
	}
	public Iterator<Node> iterator() {
		return nodeArray.iterator();
	}
}
