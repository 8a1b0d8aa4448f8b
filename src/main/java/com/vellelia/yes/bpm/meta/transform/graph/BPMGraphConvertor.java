/*
 * Turns a process definition into a JSON graph of nodes, their outgoing transitions and swimlines
 * for drawing, with no route or state data, and rebuilds a TransBPMGraph from such JSON. toJSON
 * walks the nodes, sending each through node2JSON, which calls transition2JSON for every outgoing
 * transition, and then the swimlines through swim2JSON. Unlike BPMCompleteGraphConvertor, it
 * writes no style for nodes or transitions.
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

public class BPMGraphConvertor {
	public BPMGraphConvertor() {
		
	}
	
	/**
	 * id, key, line style and target key are always written. target-node-id is written only when
	 * the target node is resolved, since its id is read from that node.
	 */
	private JSONObject transition2JSON(MetaTransition transition) {
		JSONObject jt = new JSONObject();
		MetaTransitionGraphic g = transition.getGraphic();
		jt.put("id", transition.getID());
		jt.put("key", transition.getKey());
		jt.put("line-style", g.getLineStyle());
		jt.put("target-node-key", transition.getTargetNodeKey());
		
		if (transition.getTargetNode() != null) {
			jt.put("target-node-id", transition.getTargetNode().getID());
		}
		
		// The first matching type wins; any other transition class is written without a tag-name.
		if (transition instanceof MetaAssociation) {
			jt.put("tag-name", "association");
		} else if (transition instanceof MetaExceptionFlow) {
			jt.put("tag-name", "exception-flow");
		}else if (transition instanceof MetaSequenceFlow) {
			jt.put("tag-name", "sequence-flow");
		}
		
		return jt;
	}
	
	/**
	 * Builds the node's geometry, images and caption, a tag-name taken from its numeric type, and
	 * the list of its outgoing transitions.
	 */
	private JSONObject node2JSON(MetaNode node) {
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
		
		int nodeType = node.getNodeType();
		// The values 22, 23 and 24, and any value above 28, have no case and leave tag-name unset.
		// nodeType below keeps the number either way; for example, type 5 gives tag-name decision
		// and nodeType 5.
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
		// A null or empty transition collection leaves out the transitions key instead of writing
		// an empty array.
		if ((transitions != null) && (!transitions.empty())) {
			JSONArray arr = new JSONArray();
			Iterator<MetaTransition> itr = transitions.iterator();
			while(itr.hasNext()) {
				MetaTransition t = itr.next();
				arr.put(this.transition2JSON(t));
			}
			jn.put("transitions", arr);
		}
		
		return jn;
	}
	
	/**
	 * Position and size are read from separate objects on the swimline and flattened into x, y,
	 * width and height.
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
	
	/**
	 * An empty process yields only key, caption and version. The nodes and swims arrays are added
	 * only when the process has content, nodes first and then swimlines, each in its iterator's
	 * order.
	 */
	public JSONObject toJSON(MetaProcess process) {
		JSONObject graph = new JSONObject();
		graph.put("key", process.getKey());
		graph.put("caption", process.getCaption());
		graph.put("version", process.getVersion());
		
		if (!process.isEmpty()) {
			JSONArray nodes = new JSONArray();
			JSONArray swims = new JSONArray();
			Iterator<Map.Entry<String, MetaNode>> itr = process.entryIterator();
			Iterator<Map.Entry<String, MetaSwimline>> swimItr = process.getSwimlineCollection().entryIterator();
			
			while(itr.hasNext()) {
				Map.Entry<String, MetaNode> en = itr.next();
				JSONObject n = node2JSON(en.getValue());
				nodes.put(n);
			}
			
			while(swimItr.hasNext()) {
				Map.Entry<String, MetaSwimline> en = swimItr.next();
				JSONObject swim = swim2JSON(en.getValue());
				swims.put(swim);
			}
			graph.put("nodes", nodes);
			graph.put("swims", swims);
		}
		
		return graph;
	}
	
	/**
	 * Parsing is done by fromJSON on a fresh TransBPMGraph, and any failure there is thrown on to
	 * the caller.
	 */
	public TransBPMGraph toGraph(JSONObject json) throws Throwable {
		TransBPMGraph g = new TransBPMGraph();
		g.fromJSON(json);
		
		return g;
	}
}
