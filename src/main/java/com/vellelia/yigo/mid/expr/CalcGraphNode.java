/*
 * Wraps a CalcItem as graph node content: the node's key is the item's target, and its input keys
 * are names added one at a time without duplicates.
 */
package com.vellelia.yigo.mid.expr;

import com.vellelia.yes.common.directgraph.IGraphNodeContent;

import java.util.ArrayList;
import java.util.List;

public class CalcGraphNode implements IGraphNodeContent {

	private CalcItem item = null;

	private String left = null;

	private List<String> rights = null;

	public CalcGraphNode(CalcItem item) {
		super();
		this.item = item;
		this.left = item.getTarget();
		this.rights = new ArrayList<String>();
	}

	/**
	 * Duplicates are dropped by a linear contains check, so adding "a" twice leaves one entry.
	 */
	public void add(String input) {
		if (!rights.contains(input)) {
			rights.add(input);
		}
	}

	@Override
	public String getKey() {
		return this.left.toString();
	}

	/**
	 * Returns the node's own list, so a caller's changes to it change this node's inputs.
	 */
	@Override
	public List<String> getInputKeys() {
		return this.rights;
	}

	public CalcItem getItem() {
		return this.item;
	}
}
