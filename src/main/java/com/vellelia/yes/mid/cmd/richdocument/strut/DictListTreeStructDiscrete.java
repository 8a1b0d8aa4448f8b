/*
 * Holds one subtree to renumber: addNode records parent-to-children lists and leaf flags, then
 * rebuild walks depth-first from the root and spreads new bounds across the root's range at a
 * fixed step. Each branch takes two step positions, its left on entry and its right after its
 * children. Each leaf takes one position, with bounds left and left+1.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DictListTreeStructDiscrete {
	/** 保存父子关系的HashMap<父节点Id, 子节点Id> */
	private Map<Long, List<Long>> map_Parent2Children = new HashMap<Long, List<Long>>();
	/** 保存节点是否为叶节点的信息 */
	private Map<Long, Boolean> map_IsLeaf = new HashMap<Long, Boolean>();

	/** 树的根节点的Id */
	private long nodeId_Parent = -1;
	/** 树空间左范围 */
	private int int_TreeLeft = -1;
	/** 树空间右范围 */
	private int int_TreeRight = -1;

	/** 保存当前树上的叶节点数量，用于计算步长 */
	private int int_LeafNodeCount = 0;
	/** 保存当前树上的分支节点数量，用于计算步长 */
	private int int_BranchNodeCount = 0;

	/** 移动的次数 - 递归计算离散树时的临时参数 */
	private int int_MoveTimes = 0;

	/**
	 * 构造器
	 * 
	 * @param rootOid
	 * @param treeLeft
	 * @param treeRight
	 */
	public DictListTreeStructDiscrete(long rootOid, int treeLeft, int treeRight) {
		this.nodeId_Parent = rootOid;
		this.int_TreeLeft = treeLeft;
		this.int_TreeRight = treeRight;
	}

	/**
	 * 加入key-value到map_Parent2Children
	 * 
	 * @param nodeId
	 * @param parentId
	 * @param isLeaf
	 */
	public void addNode(long nodeId, long parentId, boolean isLeaf) {
		List<Long> nodeList = this.map_Parent2Children.get(parentId);
		if (nodeList == null) {
			nodeList = new ArrayList<Long>();
			this.map_Parent2Children.put(parentId, nodeList);
		}
		// A node listed twice under the same parent throws, since it would otherwise be numbered
		// twice.
		if (nodeList.contains(nodeId)) {
			throw new RuntimeException("不应该重复的儿子节点");
		} else {
			nodeList.add(nodeId);
		}

		this.map_IsLeaf.put(nodeId, isLeaf);

		if (isLeaf) {
			this.int_LeafNodeCount++;
		} else {
			this.int_BranchNodeCount++;
		}
	}

	/**
	 * 分配值
	 * 
	 * @return 需要更新的节点
	 */
	public List<DictListTreeNode> rebuild() {
		// 计算 步长
		int int_Step = (this.int_TreeRight - this.int_TreeLeft) / (1 + this.int_BranchNodeCount * 2 + this.int_LeafNodeCount);

		// The step divides the range by 1 + 2*branches + leaves, the positions assignNode uses,
		// including the root's closing right. Example: width 49000 with 2 branches and 5 leaves
		// gives 49000/10 = 4900, while the full int range with few nodes is capped at 100000.
		int_Step = int_Step > DictListMaintainDiscreteTree.INT_Rebuild_MaxStep ? DictListMaintainDiscreteTree.INT_Rebuild_MaxStep : int_Step;

		// 需要更新的节点
		List<DictListTreeNode> nodeList_RebuildDiscrete = new ArrayList<DictListTreeNode>();

		// Reset so that rebuild can run again on the same instance.
		this.int_MoveTimes = 0;
		this.assignNode(nodeList_RebuildDiscrete, this.map_Parent2Children, this.nodeId_Parent, int_Step);

		return nodeList_RebuildDiscrete;
	}

	/**
	 * 为节点分配数值
	 * 
	 * @param nodeList_RebuildDiscrete
	 * @param map_Parent2Children
	 * @param nodeId_Parent
	 * @param int_Step
	 */
	private void assignNode(List<DictListTreeNode> nodeList_RebuildDiscrete, Map<Long, List<Long>> map_Parent2Children, long nodeId_Parent, int int_Step) {
		// 当计算根节点范围时不记录次数，从根节点的子节点才开始记录
		if (nodeId_Parent != this.nodeId_Parent) {
			++this.int_MoveTimes;
		}

		int treeLeft = DictMaintainDiscreteTree.roundToHundred(this.int_TreeLeft + int_Step * this.int_MoveTimes);
		int treeRight;

		// The root is not in map_IsLeaf, so testing it first avoids unboxing a null, and the root
		// is always handled as a branch. Children listed under a node flagged as a leaf are not
		// visited.
		if (nodeId_Parent != this.nodeId_Parent && this.map_IsLeaf.get(nodeId_Parent)) {// 是叶节点
			treeRight = treeLeft + 1;
		} else {// 是中间节点
			List<Long> childList = map_Parent2Children.get(nodeId_Parent);
			if ((childList != null) && (!childList.isEmpty())) {
				for (Long childId : childList) {
					assignNode(nodeList_RebuildDiscrete, map_Parent2Children, childId, int_Step);
				}
			}

			// Trace with root R, leaf A, and branch B holding leaf C: A takes position 1, B opens
			// at 2, C takes 3, B closes at 4 and R closes at 5.
			++this.int_MoveTimes;
			treeRight = DictMaintainDiscreteTree.roundToHundred(this.int_TreeLeft + int_Step * this.int_MoveTimes);
		}

		// The root's own bounds are never output.
		if (nodeId_Parent != this.nodeId_Parent) {
			DictListTreeNode node = new DictListTreeNode();
			node.nodeId = nodeId_Parent;
			node.treeLeft = treeLeft;
			node.treeRight = treeRight;

			nodeList_RebuildDiscrete.add(node);
		}
	}

}
