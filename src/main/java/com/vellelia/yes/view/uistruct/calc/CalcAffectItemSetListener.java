/*
 * Gathers the calculation items a node affects. When it is handed a graph node, it adds the item
 * of each direct out-neighbour to every registered CalcAffectItemSet, and that set's own add drops
 * repeats.
 */
package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.common.directgraph.GraphNode;
import com.vellelia.yes.view.uistruct.IAffectListener;

import java.util.ArrayList;
import java.util.LinkedList;

public class CalcAffectItemSetListener implements IAffectListener<CalcDepGraphNode> {
	
	private ArrayList<CalcAffectItemSet> itemSetArray = null;
	
	public CalcAffectItemSetListener() {
		itemSetArray = new ArrayList<CalcAffectItemSet>();
	}
	
	/**
	 * The same set is registered once at most; CalcAffectItemSet does not override equals, so this
	 * check is by identity.
	 */
	public void addItemSet(CalcAffectItemSet set) {
		if (!itemSetArray.contains(set)) {
			itemSetArray.add(set);
		}
	}
	
	public void addItemSet(ArrayList<CalcAffectItemSet> args) {
		for (CalcAffectItemSet set : args) {
			this.addItemSet(set);
		}
	}
	
	public ArrayList<CalcAffectItemSet> getItemSet() {
		return this.itemSetArray;
	}

	@Override
	public void process(GraphNode<CalcDepGraphNode> node) {
		// A node with no outgoing edges adds nothing, and each out-neighbour's item must be a
		// CalcItem or the cast throws.
		if (itemSetArray != null && node.hasOutNodes()) {
			LinkedList<GraphNode<CalcDepGraphNode>> nodes = node.getOutNodes();
			for (CalcAffectItemSet set : itemSetArray) {
				for (GraphNode<CalcDepGraphNode> n : nodes) {
					set.add((CalcItem) n.getContent().getItem());
				}
			}
		}
	}

}
