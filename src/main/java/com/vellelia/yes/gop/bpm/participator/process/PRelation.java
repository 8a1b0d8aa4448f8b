/*
 * Evaluates a participator relation as a graph walk. The constructor wraps each relation node in a
 * PNode keyed by its ID and attaches each line to its target node's incoming list. Lines whose
 * target ID is unknown are skipped. getResult evaluates the relation script to a start value.
 * check then seeds that value into every node without incoming lines and computes the other nodes
 * in passes. The result is the values left on nodes with no outgoing lines, converted to longs,
 * sorted and deduplicated.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationLine;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNode;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

public class PRelation {
	private MetaRelation relation = null;
	private TreeMap<Integer, PNode> nodeMap = new TreeMap<Integer, PNode>();
	private Long start;

	public PRelation(MetaRelation relation) {
		Iterator<MetaRelationNode> itr = relation.getNodeCollection().iterator();

		while (itr.hasNext()) {
			MetaRelationNode item = itr.next();
			PNode node = new PNode(item);
			// All nodes are registered before any line is linked, so a line may point to a node
			// declared later in the collection.
			this.nodeMap.put(node.getID(), node);
		}

		itr = relation.getNodeCollection().iterator();
		while (itr.hasNext()) {
			MetaRelationNode item = itr.next();
			PNode node1 = this.nodeMap.get(item.getId());
			Iterator<MetaRelationLine> tmp = item.getLinecollection().iterator();
			while (tmp.hasNext()) {
				MetaRelationLine line = tmp.next();
				PNode node2 = this.nodeMap.get(line.getTgtnodeID());
				if (node2 == null) {
					continue;
				}
				PLine pLine = new PLine(node1, line, node2);
				node2.getLineList().add(pLine);
			}
		}
		this.relation = relation;
	}

	public ArrayList<Long> getResult(DefaultContext _context) throws Throwable {

		// The script result, converted to a Long, is the seed value that check places in every
		// start node.
		this.start = TypeConvertor.toLong(_context.getMidParser().eval(0, relation.getScript()));

		check(_context.getVE(), _context.getDBManager());

		TreeSet<Long> endSet = new TreeSet<Long>();
		Iterator<PNode> itr = this.nodeMap.values().iterator();
		while (itr.hasNext()) {
			PNode pNode = itr.next();
			// Only end nodes, those with no outgoing lines in the metadata, add to the result; a
			// relation with one isolated node returns the start value itself.
			if (pNode.getNode().getLinecollection() == null || pNode.getNode().getLinecollection().size() == 0) {
				Iterator<Object> it = pNode.getSet().iterator();
				while (it.hasNext()) {
					Object o = it.next();
					// Null values and empty strings are skipped before conversion.
					if (o == null || (o instanceof String && o.toString().length() == 0)) {
						continue;
					}
					endSet.add(TypeConvertor.toLong(o));
				}
			}
		}

		return new ArrayList<Long>(endSet);
	}

	public void check(VE ve, IDBManager manager) throws Throwable {
		Iterator<PNode> itr = this.nodeMap.values().iterator();
		while (itr.hasNext()) {
			PNode node = itr.next();
			if (node.getLineList().size() == 0) {
				node.setMarked(true);
				node.getSet().add(this.start);
				// start nodes hold the long value evaluated from the relation script
				node.setDatatype(1010);
			}
		}
		boolean flag = true;

		// Each pass computes every unmarked node whose sources are all marked, and another pass
		// runs while any node was computed. Nodes on a cycle, and nodes fed only through them,
		// never become available, and the loop ends when a pass computes nothing.
		while (flag) {
			flag = false;
			itr = this.nodeMap.values().iterator();
			while (itr.hasNext()) {
				PNode node = itr.next();
				if (node.isMarked() || !node.available()) {
					continue;
				}
				// Marking before calc lets nodes later in the same ascending-ID pass treat this
				// one as a ready source.
				node.setMarked(true);
				flag = true;

				node.calc(ve, manager);
			}

		}

	}

}
