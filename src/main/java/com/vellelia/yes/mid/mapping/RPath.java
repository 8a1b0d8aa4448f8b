/*
 * Evaluates a mapping as a graph of nodes. The constructor turns each metadata node into a runtime
 * node, attaches each relation as an edge on its target node, and seeds the begin node with the
 * caller's values. calc then repeatedly evaluates every unmarked node whose sources are all
 * marked, until a full pass changes nothing. As a result, each reachable node runs once, after its
 * inputs, and the end node holds the result.
 */
package com.vellelia.yes.mid.mapping;

import com.vellelia.yes.mid.mapping.node.NodeType;
import com.vellelia.yes.mid.mapping.node.RNode;
import com.vellelia.yes.mid.mapping.node.RNodeFactory;
import com.vellelia.yigo.meta.mapping.MetaMapping;
import com.vellelia.yigo.meta.mapping.MetaNode;
import com.vellelia.yigo.meta.mapping.MetaRelationCollection;
import com.vellelia.yigo.meta.mapping.MetaRelationItem;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RPath {
	private MetaMapping meta = null;
	/**
	 * Keyed by node ID in a TreeMap, so each pass visits nodes in ascending ID order.
	 */
	private Map<Integer, RNode> nodeMap = new TreeMap<Integer, RNode>();
	private RNode begin = null;
	private RNode end = null;

	public RPath(MetaMapping meta, Set<Object> sourceData, int dataType) {
		this.meta = meta;
		init();
		begin.setDataSet(sourceData);
		begin.setDataType(dataType);
		// Marked up front so calc never evaluates the begin node and its successors see it as
		// ready.
		begin.setMark(true);
	}

	private void init() {
		for (MetaNode metaNode : this.meta) {
			RNode node = RNodeFactory.createNode(metaNode);
			nodeMap.put(metaNode.getID(), node);
			if (node.getNodeType() == NodeType.Begin) {
				begin = node;
			} else if (node.getNodeType() == NodeType.End) {
				end = node;
			}
		}
		for (MetaNode metaNode : this.meta) {
			RNode node = nodeMap.get(metaNode.getID());
			MetaRelationCollection collection = metaNode.getRelationCollection();
			if (collection == null)
				continue;
			for (MetaRelationItem item : collection) {
				RNode tgtNode = nodeMap.get(item.getTgtNodeID());
				RLine line = new RLine(item, node, tgtNode);
				tgtNode.addLine(line);
			}
		}
	}

	public RNode getBegin() {
		return begin;
	}

	public RNode getEnd() {
		return end;
	}

	public void calc(VE ve, IDBManager dbm) throws Throwable {
		boolean search = true;
		while (search) {
			search = false;
			for (RNode node : nodeMap.values()) {
				if (node.isMark() || !node.available()) {
					continue;
				}
				node.setMark(true);
				search = true;
				node.calc(ve, dbm);
			}
		}
	}

}
