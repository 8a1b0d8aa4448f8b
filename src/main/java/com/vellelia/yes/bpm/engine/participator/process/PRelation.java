/*
 * Builds a graph of PNode values from a relation definition and walks it from a start value to
 * reach long IDs. ab evaluates the relation's script for the start value, and check seeds and
 * propagates values through the graph. ab then gathers the sets of the nodes that have no outgoing
 * lines.
 */
package com.vellelia.yes.bpm.engine.participator.process;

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
	private TreeMap<Integer,PNode> nodeMap = new TreeMap<Integer, PNode>();
	private Long start;

	public PRelation(MetaRelation relation){
		for(Iterator<MetaRelationNode> node=relation.getNodeCollection().iterator();node.hasNext();){
			MetaRelationNode tmp = node.next();
			PNode pNode = new PNode(tmp);
			this.nodeMap.put(pNode.getID(), pNode);
		}
		for(Iterator<MetaRelationNode> snode=relation.getNodeCollection().iterator();snode.hasNext();){
			MetaRelationNode relationNode = snode.next();
			PNode source = this.nodeMap.get(relationNode.getId());
			for(Iterator<MetaRelationLine> items = relationNode.getLinecollection().iterator(); items.hasNext();){
				MetaRelationLine item = items.next();
				// Lines pointing to an ID that is not among the nodes are dropped.
				PNode target = this.nodeMap.get(item.getTgtnodeID());
				if(target!=null){
					PLine pLine = new PLine(source,item,target);	
					target.getLineList().add(pLine);
				}
			}
		}
		this.relation = relation;
	}
	
	public ArrayList<Long> ab(DefaultContext context) throws Throwable{
		// The script result becomes the start value that check places in every root node.
		start = TypeConvertor.toLong(context.getMidParser().eval(0, relation.getScript()));
		check(context.getVE(), context.getDBManager());
		TreeSet<Long> result = new TreeSet<Long>();
		for(PNode node:nodeMap.values()){
			if((node.getNode().getLinecollection()==null || node.getNode().getLinecollection().size()==0)){
				//只对最后节点进行合并
				for(Object entry:node.getSet()){
					Object v= entry;
					// Nulls and empty strings are skipped; the TreeSet sorts the IDs and removes
					// duplicates.
					if(v!=null && (!(v instanceof String) || v.toString().length() !=0)){
						result.add(TypeConvertor.toLong(v));
					}
				}
			}
		}
		return new ArrayList<Long>(result);
	}
	
	public void check(VE ve, IDBManager dbManager) throws Throwable{
		// 起始节点以公式结果作为初始值，类型为长整型
		for(PNode node:nodeMap.values()){
			if(node.getLineList().size()==0){
				node.setMarked(true);
				node.getSet().add(start);
				node.setDatatype(1010);
			}
		}
		boolean flg = true;
		// Passes repeat until one marks no node. TreeMap visits IDs in ascending order, so a chain
		// 1→2→3 is fully marked in the first pass, while 3→2→1 needs a pass per step. Nodes on a
		// cycle never become available and keep empty sets.
		while(flg){
			flg = false;
			for(PNode node:nodeMap.values()){
				if(node.isMarked()==false){
					if(node.available()){
						flg = true;
						node.setMarked(true);
						node.calc(ve, dbManager);
					}
				}
			}			
		}
	}
}
