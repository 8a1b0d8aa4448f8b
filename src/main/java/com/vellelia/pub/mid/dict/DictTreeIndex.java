/*
 * Numbers a parent-to-children map depth first into nested-set left/right values, adding one
 * DictTreeNode per visited id, the start id included.
 */
package com.vellelia.pub.mid.dict;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DictTreeIndex {
	Map<Long, List<Long>> children = new HashMap<Long, List<Long>>();
	
	public DictTreeIndex() {
		
	}

	// 深度优先遍历，为每个节点分配左右值，返回下一个可用的编号
	final int assignTree(List<DictTreeNode> nodes, Map<Long, List<Long>> children, long pid, int seed) {
		int left = seed;
		seed++;
		List<Long> arr = children.get(pid);
		if (arr != null && !arr.isEmpty()) {
			for (Long id : arr) {
				seed = assignTree(nodes, children, id, seed);
			}
		}
		DictTreeNode node = new DictTreeNode();
		node.oid = pid;
		node.tleft = left;
		node.tright = seed;
		nodes.add(node);
		// A leaf started at seed 2 gets [2,3] and returns 4 as the next seed.
		return seed + 1;
	}

}
