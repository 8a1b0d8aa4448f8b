/*
 * Numbers a dictionary tree, given as a map from each OID to its child OIDs, so that each node
 * gets start and end numbers that enclose the numbers of all its descendants.
 */
package com.vellelia.yes.mid.dict;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DictTreeBuilder {
	Map<Long, List<Long>> children = new HashMap<Long, List<Long>>();

	/**
	 * 深度优先为节点及其子节点编号，返回下一个可用编号
	 */
	final int numberNode(List<DictTreeNode> list, Map<Long, List<Long>> tree, long oid, int radix) {
		// Take a parent with two leaf children, starting at radix 0. The first child gets 1..2 and
		// returns 3, the second gets 3..4 and returns 5, and the parent gets 0..5 and returns 6.
		// Nodes are appended after their children, so the root comes last. The tree must be
		// acyclic, because a cycle recurses until the stack overflows.
		int newRadix = radix + 1;
		List<Long> childList = tree.get(oid);
		if(childList != null && !childList.isEmpty()) {
			for(Long child : childList) {
				newRadix = this.numberNode(list, tree, child, newRadix);
			}
		}
		DictTreeNode node = new DictTreeNode();
		node.oid = oid;
		node.start = radix;
		node.end = newRadix;
		
		list.add(node);
		
		return newRadix + 1;
	}

}
