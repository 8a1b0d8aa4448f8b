/*
 * Builds an executable relation graph from a path definition and propagates value sets through it.
 * The constructor creates one CNode per path node, then turns each item line into a CLine stored
 * on its target and every other line into a check on its own node. check seeds user nodes, then
 * repeatedly calculates each unmarked node whose sources are all marked.
 */
package com.vellelia.yes.mid.relation;

import com.vellelia.yigo.meta.path.MetaRelationNode;
import com.vellelia.yigo.meta.path.MetaRelationPath;
import com.vellelia.yigo.meta.path.line.MetaRelationItem;
import com.vellelia.yigo.meta.path.line.MetaRelationLine;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.TreeMap;

public class CPath {
	private MetaRelationPath path = null;
	private TreeMap<Integer, CNode> nodeMap = null;
	
	public CPath(MetaRelationPath path) {	
		this.nodeMap = new TreeMap<Integer, CNode>();
				
		for (MetaRelationNode node:path) {
			CNode node2 = new CNode(node);
			this.nodeMap.put(node2.getID(), node2);
		}

		for (MetaRelationNode node:path) {
			CNode node2 = this.nodeMap.get(node.getId());
			for (MetaRelationLine item:node.getLineCollection()) {
				if (item instanceof MetaRelationItem) {
					MetaRelationItem tmpItem = (MetaRelationItem)item;
					CNode tar = this.nodeMap.get(tmpItem.getTgtnodeID());
					// Items pointing at a node outside this path are dropped.
					if (tar != null) {
						CLine line = new CLine(node2, tmpItem, tar);
						tar.getLineList().add(line);
					}
				}
				else {
					CCheckLine check = new CCheckLine(item);
					node2.getCheckList().add(check);
				}				
			}
		}
		this.path = path;
	}

	public void check(VE ve, IDBManager dbManager, boolean relationCache) throws Throwable {		
		for (CNode node:this.nodeMap.values()) {
			// An Operator node with no incoming lines starts from the current user's ID alone, so
			// later sets hold what that user reaches.
			if (node.getNode().getDataobjectkey().equals("Operator") && node.getLineList().size() == 0) {
				node.setMarked(true);
				node.getSet().add(ve.getEnv().getUserID());
				node.setDatatype(1010);
			}
		}

		boolean active = true;
		// Loops until a full pass marks nothing; nodes caught in a cycle never become available
		// and keep empty sets.
		while (active) {
			active = false;
			for (CNode node:this.nodeMap.values()) {
				if (node.isMarked()) continue;
				if (node.available()) {
					node.setMarked(true);
					active = true;
					node.calc(ve, dbManager, this.path.getKey(), relationCache);
				}
			}
		}
	}

	public TreeMap<Integer, CNode> getNodeMap() {
		return nodeMap;
	}

	public Object getKey() {
		return this.path.getKey();
	}
}
