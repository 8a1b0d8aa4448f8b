/*
 * Turns a process definition into a JSON graph for drawing, with every node, its outgoing
 * transitions and every swimline, and marks with state numbers the nodes and transitions that a
 * given route covers. toJSON walks the process's nodes, then its swimlines. node2JSON calls
 * transition2JSON for each outgoing transition and passes the same path, so both levels check it.
 * The path is optional: with null, the output carries no state fields and no transpath.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaNodeGraphic;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlinePosition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineSize;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTransitionGraphic;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.transition.MetaAssociation;
import com.vellelia.yigo.meta.bpm.process.transition.MetaExceptionFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPMCompleteGraphConvertor {
	public BPMCompleteGraphConvertor() {
	}
	
	/**
	 * The header fields are written even for an empty process. The nodes, swims and transpath keys
	 * appear only when the process has content, so an empty process yields just key, caption and
	 * version.
	 */
	public JSONObject toJSON(MetaProcess process,TransBPMPath path) throws Throwable{
		JSONObject graph = new JSONObject();
		graph.put("key", process.getKey());
		graph.put("caption", process.getCaption());
		graph.put("version", process.getVersion());
		
		if (!process.isEmpty()) {
			JSONArray nodes = new JSONArray();
			JSONArray swims = new JSONArray();
			Iterator<Map.Entry<String, MetaNode>> itr = process.entryIterator();
			// Both iterators are taken before either loop runs. Nodes are written in the order the
			// process's entry iterator yields them, and swimlines follow in their collection's
			// order.
			Iterator<Map.Entry<String, MetaSwimline>> swimItr = process.getSwimlineCollection().entryIterator();
			
			while(itr.hasNext()) {
				Map.Entry<String, MetaNode> en = itr.next();
				JSONObject n = node2JSON(en.getValue(),path);
				nodes.put(n);
			}
			
			while(swimItr.hasNext()) {
				Map.Entry<String, MetaSwimline> en = swimItr.next();
				JSONObject swim = swim2JSON(en.getValue());
				swims.put(swim);
			}
			graph.put("nodes", nodes);
			graph.put("swims", swims);
			
			// 最后增加流转路径信息
			if (path != null) {
				// This is added after nodes and swims. For an empty process the path is not
				// serialized even when one is given.
				graph.put("transpath", path.toJSON());
			}
		}
		
		return graph;
	}
	
	/**
	 * source is the node that owns the transition; its id, paired with the target node's id, is
	 * what the path is asked about.
	 */
	private JSONObject transition2JSON(MetaNode source,MetaTransition transition,TransBPMPath path) {
		JSONObject jt = new JSONObject();
		MetaTransitionGraphic g = transition.getGraphic();
		jt.put("id", transition.getID());
		jt.put("key", transition.getKey());
		jt.put("line-style", g.getLineStyle());
		jt.put("target-node-key", transition.getTargetNodeKey());
		jt.put("style", g.getStyle());
		
		// A transition whose target node is not resolved gets only the target key, with no
		// target-node-id and no state, because the path check needs the target's id.
		if (transition.getTargetNode() != null) {
			jt.put("target-node-id", transition.getTargetNode().getID());
			if (path != null && path.containPath(source.getID(), transition.getTargetNode().getID())) {
				jt.put("state", 2);
			}
		}
		
		// The checks run in this order, so a transition matching more than one type takes the
		// first tag. A transition of none of these types gets no tag-name.
		if (transition instanceof MetaAssociation) {
			jt.put("tag-name", "association");
		} else if (transition instanceof MetaExceptionFlow) {
			jt.put("tag-name", "exception-flow");
		}else if (transition instanceof MetaSequenceFlow) {
			jt.put("tag-name", "sequence-flow");
		}
		
		return jt;
	}
	
	private JSONObject node2JSON(MetaNode node,TransBPMPath path) {
		JSONObject jn = new JSONObject();
		// 基本信息
		jn.put("id", node.getID());
		jn.put("key", node.getKey());
		
		// 图形信息
		MetaNodeGraphic g = node.getNodeGraphic();
		jn.put("x", g.getX());
		jn.put("y", g.getY());
		jn.put("width", g.getWidth());
		jn.put("height", g.getHeight());
		jn.put("image", g.getImage());
		jn.put("image_past", g.getPastImage());
		jn.put("image_last", g.getLastImage());
		jn.put("caption", node.getCaption());
		jn.put("style", g.getStyle());
		
		// State 3 is set here first. A later put of state 2 in the transition loop replaces it, so
		// a node that is in the path's last set and is also the source of a step on the path ends
		// with 2.
		if (path != null && path.getLast().contains(node.getID())) {
			jn.put("state", 3);
		}
		
		// Types with no case, such as 22 to 24 or anything above 28, get no tag-name, but nodeType
		// is still written below, so the raw number is always present. Example: type 16 gives
		// tag-name exclusive-fork and nodeType 16.
		int nodeType = node.getNodeType();
		switch (nodeType) {
		case 0:
			jn.put("tag-name", "begin");
			break;
		case 1:
			jn.put("tag-name", "end");
			break;
		case 2:
			jn.put("tag-name", "user-task");
			break;
		case 3:
			jn.put("tag-name", "audit");
			break;
		case 4:
			jn.put("tag-name", "countersign");
			break;
		case 5:
			jn.put("tag-name", "decision");
			break;
		case 6:
			jn.put("tag-name", "sub-process");
			break;
		case 7:
			jn.put("tag-name", "fork");
			break;
		case 8:
			jn.put("tag-name", "join");
			break;
		case 9:
			jn.put("tag-name", "event");
			break;
		case 10:
			jn.put("tag-name", "state");
			break;
		case 11:
			jn.put("tag-name", "timer");
			break;
		case 12:
			jn.put("tag-name", "inline");
			break;
		case 13:
			jn.put("tag-name", "data-map");
			break;
		case 14:
			jn.put("tag-name", "complex-join");
			break;
		case 15:
			jn.put("tag-name", "manual-task");
			break;
		case 16:
			jn.put("tag-name", "exclusive-fork");
			break;
		case 17:
			jn.put("tag-name", "service-task");
			break;
		case 18:
			jn.put("tag-name", "branch-end");
			break;
		case 19:
			jn.put("tag-name", "state-action");
			break;
		case 20:
			jn.put("tag-name", "multi-task");
			break;
		case 21:
			jn.put("tag-name", "multi-audit");
			break;
		case 25:
			jn.put("tag-name", "message-send");
			break;
		case 26:
			jn.put("tag-name", "message-receive");
			break;
		case 27:
			jn.put("tag-name", "exclusive-join");
			break;
		case 28:
			jn.put("tag-name", "anchor");
			break;
		}
		
		jn.put("nodeType", nodeType);
		
		// 迁移线信息
		MetaTransitionCollection transitions = node.getTransitionCollection();
		// A node with a null or empty collection gets no transitions key at all, rather than an
		// empty array.
		if ((transitions != null) && (!transitions.empty())) {
			JSONArray arr = new JSONArray();
			Iterator<MetaTransition> itr = transitions.iterator();
			while(itr.hasNext()) {
				MetaTransition t = itr.next();
				arr.put(this.transition2JSON(node, t, path));
				if (path != null) {
					// This repeats the check transition2JSON makes for each transition, so the
					// node is marked 2 when any one of its outgoing transitions lies on the path.
					if (t.getTargetNode() != null && path.containPath(node.getID(), t.getTargetNode().getID())) {
						jn.put("state", 2);
					}
				}
			}
			jn.put("transitions", arr);
		}
		
		return jn;
	}

	/**
	 * Swimlines carry no state; only id, key, position, size, caption and direction are copied.
	 */
	private JSONObject swim2JSON(MetaSwimline node) {
		JSONObject jn = new JSONObject();
		// 基本信息
				jn.put("id", node.getID());
				jn.put("key", node.getKey());
				
				// 图形信息
				MetaSwimlinePosition p = node.getPosition();
				jn.put("x", p.getX());
				jn.put("y", p.getY());
				
				MetaSwimlineSize size = node.getSize();
				jn.put("width", size.getWidth());
				jn.put("height", size.getHeight());
				jn.put("caption", node.getCaption());
				jn.put("direction", node.getDirection());
				
				return jn;
	}
}
