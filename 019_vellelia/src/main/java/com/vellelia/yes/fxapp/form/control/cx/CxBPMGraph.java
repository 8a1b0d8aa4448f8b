/*
 * Draws a process diagram from a TransBPMGraph onto this pane. setBPM makes two passes over the
 * nodes. The first builds a shape for each node through getBpmNodeGraph, captions it, and outlines
 * it red when its ID is in the path's last list. It then adds the shape to the pane and records it
 * by node key. The second pass looks up each node's transitions in that map and draws them through
 * getTransitionGraph, red when the path contains that source-to-target step and black otherwise.
 * The map built by the first pass lets the second connect nodes in any iteration order, so the
 * passes can't be merged.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMNode;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.circle.BeginGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.circle.BranchEndGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.circle.EndGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.circle.StateGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.diamond.ComplexJoinGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.diamond.DecisionGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.diamond.ExclusiveForkGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.diamond.ForkGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.diamond.JoinGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.AuditGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.CountersignGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.DataMapGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.InLineGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.ManualTaskGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.MultiAuditGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.MultiTaskGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.ServiceTaskGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.SubProcessGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle.UserTaskGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line0;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line1;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line10;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line2;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line3;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line4;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line5;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line6;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line7;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line8;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.Line9;
import com.vellelia.yes.fxapp.form.bpmgraph.transition.TransitionGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class CxBPMGraph extends Pane {
	
	public CxBPMGraph(){
		super();
		// The "bpm-graph" style class lets stylesheets target this pane.
		this.getStyleClass().add("bpm-graph");
	}
	
	/**
	 * A null definition does nothing. setBPM itself removes nothing from the pane, so each call
	 * adds to whatever is already there.
	 */
	public void setBPM(TransBPMGraph definition) {
		if (definition != null) {
			HashMap<String, BpmNodeGraph> map = new HashMap<String, BpmNodeGraph>();
			BpmNodeGraph graph = null;
			Iterator<TransBPMNode> itNode = definition.iteratorNode();
			TransBPMNode node = null;
			
			TransBPMPath transPath = definition.getTransPath();
			
			// Without a path, last stays empty and no node is outlined red.
			ArrayList<Integer> last = new ArrayList<Integer>();
			if (transPath != null) {
				last = transPath.getLast();
			}
			
			while (itNode.hasNext()) {
				node = itNode.next();
				// Node types outside the switch yield null here and are skipped.
				graph = getBpmNodeGraph(node);
				if (graph == null) {
					continue;
				}
				graph.setCaption(node.getCaption());
				if (last.contains(node.getID())) {
					graph.setStroke(Color.RED);
				}
				
				graph.addFxGraphNode(this);
				graph.addFxListenerNode(this);
				
				graph.addListener(node);
				
				// Keyed by node key because transitions name their targets by key; a later node
				// with the same key replaces the earlier map entry.
				map.put(node.getKey(), graph);
			}
			
			
			BpmNodeGraph sourceNode;
			BpmNodeGraph targetNode;
			TransitionGraph tg;
			TransBPMTransition transition;
			// A fresh iterator is needed because the first pass exhausted the previous one.
			itNode = definition.iteratorNode();
			while (itNode.hasNext()) {
				node = itNode.next();
				sourceNode = map.get(node.getKey());
				// Nodes skipped in the first pass have no map entry, so transitions out of them
				// here, and transitions into them below, are not drawn.
				if (sourceNode == null) {
					continue;
				}
				int size = node.getTransitionCount();
				for (int i = 0; i < size; i++) {
					transition = node.getTransition(i);
					targetNode = map.get(transition.getTargetNodeKey());
					if (targetNode == null) {
						continue;
					}
					tg = getTransitionGraph(sourceNode, targetNode, transition);
					// The highlight test compares node IDs, while the map lookups above use keys.
					if(transPath != null && transPath.containPath(node.getID(), transition.getTargetNodeID())) {
						tg.addFxGraphNode(this, Color.RED);
					}else{
						tg.addFxGraphNode(this, Color.BLACK);
					}
					
				}
			}
		}
	}

	// 按连线样式选择对应的连线图形
	private TransitionGraph getTransitionGraph(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		// Style numbers don't match class suffixes. Styles 1 to 4 build Line5 to Line8, styles 5
		// to 8 build Line1 to Line4, and 0, 9 and 10 match; e.g. style 2 draws a Line6. Any other
		// style returns null.
		switch (transition.getLineStyle()) {
		case 0:
			return new Line0(sourceNode, targetNode, transition);

		case 1:
			return new Line5(sourceNode, targetNode, transition);

		case 2:
			return new Line6(sourceNode, targetNode, transition);

		case 3:
			return new Line7(sourceNode, targetNode, transition);

		case 4:
			return new Line8(sourceNode, targetNode, transition);

		case 5:
			return new Line1(sourceNode, targetNode, transition);

		case 6:
			return new Line2(sourceNode, targetNode, transition);

		case 7:
			return new Line3(sourceNode, targetNode, transition);

		case 8:
			return new Line4(sourceNode, targetNode, transition);

		case 9:
			return new Line9(sourceNode, targetNode, transition);

		case 10:
			return new Line10(sourceNode, targetNode, transition);

		default:
			return null;
		}
	}
	
	// 按节点类型选择对应的节点图形
	private BpmNodeGraph getBpmNodeGraph(TransBPMNode node) {
		// Types 9 and 11, and any number outside the cases, return null, so setBPM skips those
		// nodes. Types 2 and 19 both draw a UserTaskGraph, and every shape takes the node's x, y,
		// width and height.
		switch (node.getNodeType()) {
		case 0:
			return new BeginGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 1:
			return new EndGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 2:
			return new UserTaskGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 3:
			return new AuditGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 4:
			return new CountersignGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 5:
			return new DecisionGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 6:
			return new SubProcessGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 7:
			return new ForkGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 8:
			return new JoinGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 10:
			return new StateGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 12:
			return new InLineGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 13:
			return new DataMapGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 14:
			return new ComplexJoinGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 15:
			return new ManualTaskGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 16:
			return new ExclusiveForkGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 17:
			return new ServiceTaskGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());

		case 18:
			return new BranchEndGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());
		
		case 19:
			return new UserTaskGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());
			
		case 20:
			return new MultiTaskGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());
		
		case 21:
			return new MultiAuditGraph(node.getX(), node.getY(), node.getWidth(), node.getHeight());
			
		default:
			return null;
		}
	}
}
