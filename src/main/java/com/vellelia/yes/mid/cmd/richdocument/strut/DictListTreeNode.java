/*
 * New TLeft/TRight bounds to write for one dictionary row, identified by its OID.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

class DictListTreeNode {
	/** 节点的Oid */
	long nodeId = -1;
	/** 树节点的TreeLeft */
	int treeLeft = -1;
	/** 树节点的TreeRight */
	int treeRight = -1;
}
