/*
 * Lays out a subtree inside an interval. addNode collects children per parent in the order rows
 * arrive. buildNodes then walks depth-first from the root, advancing one step when entering each
 * node and one more when leaving each branch or the root. Leaves get (left, left + 1), and each
 * branch encloses all its descendants. The root's own interval is computed but never emitted.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//离散树
class DictTreeStructDiscrete{
	private long rootOid;
	private int rangeLeft;
	private int rangeRight;
	private int stepCount;

	private Map<Long,List<Long>>	childrenMap = new HashMap<Long,List<Long>>();
	private Map<Long,Boolean>	leafFlagMap = new HashMap<Long,Boolean>();
	
	private int	nLeafCount = 0;
	private int	nBranchCount = 0;

	/**构造函数，上边界right和下边界left定义了树的存储范围；rootOID定义子树的根。*/
	public DictTreeStructDiscrete(long rootOID,int left,int right){
		this.rootOid=rootOID;
		rangeLeft=left;
		rangeRight=right;
	}
	
	//构造子树
	public void addNode(long childOID,long parentOID,boolean bIsLeaf){
		List<Long>	childs=childrenMap.get(parentOID);
		if(childs==null){
			childs = new ArrayList<Long>();
			childrenMap.put(parentOID, childs);
		}
		
		if( childs.contains(childOID) ){
			throw new RuntimeException("不应该重复的儿子节点");
		}
	    childs.add(childOID);
	    
		leafFlagMap.put(childOID,bIsLeaf);
		if( bIsLeaf ){
	    	++nLeafCount;
	    }
	    else{
	    	++nBranchCount;
	    }
	}
    
	//计算各节点的左右值
	public List<DictTreeNode>  buildNodes()
	{
	    // The walk uses one step per leaf, two per branch and one to close the root. Example: in
	    // the full range, a branch B holding a leaf L needs 4 steps, each capped at 100000, giving
	    // B (100000, 300000) and L (200000, 200001).
	    int iDepth = 1+nBranchCount*2+nLeafCount;//每个枝条都遍历2次，每个叶子遍历一次.
	    int stepLen = (rangeRight-rangeLeft)/iDepth;
	    if( stepLen > DictMaintainDiscreteTree.INT_Rebuild_MaxStep ){
	    	stepLen = DictMaintainDiscreteTree.INT_Rebuild_MaxStep;
	    }
	    
		List<DictTreeNode> listNodes = new ArrayList<DictTreeNode>();
		stepCount = 0;
		layoutSubtree(listNodes, childrenMap, rootOid, stepLen );
	    return listNodes;
	}
	
	private void layoutSubtree(List<DictTreeNode> listNodes,Map<Long,List<Long>> childrenMap,long n,int stepLen)
	{
		if(n != rootOid){
			++stepCount;
		}
		
	    int left = DictMaintainDiscreteTree.roundToHundred(rangeLeft+stepCount*stepLen);
	    int right;
	    // The root check comes first because the root has no leaf flag, and unboxing its null
	    // entry would throw.
	    if( n != rootOid && leafFlagMap.get(n) ){
	    	right = left + 1; //叶子节点
	    }
	    else{
	    	List<Long> children = childrenMap.get(n);
			if( children!=null && !children.isEmpty() ){
				for(Long node:children){ 
					layoutSubtree(listNodes, childrenMap, node, stepLen);
				}
			}
			++stepCount;
			
			right = DictMaintainDiscreteTree.roundToHundred(rangeLeft+stepCount*stepLen);
	    }
	    if(n != rootOid){
			DictTreeNode node = new DictTreeNode();
			node.oid = n;
			node.treeLeft = left;
			node.treeRight = right;
			listNodes.add(node);
	    }
	}
}
