/*
 * Wraps an expression item as graph-node content. The left key identifies the node, and the right
 * keys, kept unique in insertion order, are the keys it takes input from.
 */
package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.common.directgraph.IGraphNodeContent;
import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;

public class CalcDepGraphNode implements IGraphNodeContent {
	
	private IExprItemObject item = null;
	
	private String left = null;
	
	private ArrayList<String> rights = null;
	
	public CalcDepGraphNode(IExprItemObject item, String left) {
		this.item = item;
		this.left = left;
		this.rights = new ArrayList<String>();
	}
	
	public void add(String right) {
		if (!this.rights.contains(right)) {
			this.rights.add(right);
		}
	}
	
	@Override
	public String getKey() {
		// A node built with a null left throws NullPointerException here.
		return this.left.toString();
	}

	@Override
	public ArrayList<String> getInputKeys() {
		// The live list is returned, so callers that change it bypass the duplicate check in add.
		return this.rights;
	}
	
	public IExprItemObject getItem() {
		return this.item;
	}

}
