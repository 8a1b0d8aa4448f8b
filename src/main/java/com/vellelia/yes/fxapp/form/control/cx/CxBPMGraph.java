/*
 * Draws a BPM graph into a JavaFX pane: one shape per node, then one line per transition, with
 * current nodes and the travelled path in red. setBPM walks the graph's nodes twice. The first
 * pass builds a shape for each known node type, adds it to the pane and stores it by node key. The
 * second pass looks up the source and target shapes in that map to draw each transition, so every
 * transition is built only after the shapes at both of its ends exist. The two switch methods turn
 * node type codes and line style codes into concrete shape and line classes.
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

public class CxBPMGraph extends Pane{
	
	public CxBPMGraph() {
		// The bpm-graph style class lets stylesheets target this pane.
		this.getStyleClass().add("bpm-graph");		
	}
	
    /**
     * A null graph adds nothing to the pane.
     */
    public void setBPM(final TransBPMGraph transbpmgraph) {
    	if(transbpmgraph != null){
	    	HashMap<String, BpmNodeGraph> nodes = new HashMap<String, BpmNodeGraph>();
	    	
	    	Iterator<?> nodeIter = transbpmgraph.iteratorNode();
	    	
	    	TransBPMPath transPath = transbpmgraph.getTransPath();
	    	
	    	// Stays empty when there is no path, so no node is highlighted; otherwise it holds the
	    	// IDs from getLast, which the first pass matches against each node ID.
	    	ArrayList<Integer> list = new ArrayList<Integer>();
			if(transPath != null){
				list = transPath.getLast();
			}   
	    	// Nodes are added to the pane before any transition is added. getBpmNodeGraph returns
	    	// null for unknown node types (9, 11 and any type above 21); such nodes are skipped.
	    	while(nodeIter.hasNext()) {
	    		TransBPMNode node = (TransBPMNode)nodeIter.next();
	    		BpmNodeGraph nodeGraph = getBpmNodeGraph(node);	    		
	    		if(nodeGraph == null) {
	    			continue;
	    		}
	    		nodeGraph.setCaption(node.getCaption());
	    		// 正在执行的节点高亮显示    			
	    		if(list.contains(node.getID())){    				
	    			nodeGraph.setStroke(Color.RED);
	    		}
	    		nodeGraph.addFxGraphNode(this);
	    		nodeGraph.addFxListenerNode(this);
	    		nodeGraph.addListener(node);
	    		// Stored under the node key, the same key a transition uses to name its target,
	    		// which is how the second pass finds both ends.
	    		nodes.put(node.getKey(), nodeGraph);
	    	}
	    	
	    	// A fresh iterator is needed because the first pass used up the previous one.
	    	nodeIter = transbpmgraph.iteratorNode();
	    	
	    	while(nodeIter.hasNext()) {
	    		TransBPMNode node = (TransBPMNode)nodeIter.next();	    		
	    		BpmNodeGraph sourceGraph = nodes.get(node.getKey());
	    		// Nodes skipped in the first pass have no entry, so none of their outgoing
	    		// transitions is drawn.
	    		if(sourceGraph == null) {
	    			continue;
	    		}
	    		int sz = node.getTransitionCount();	    		
	    		for(int i = 0; i < sz; i++) {	    	
	    			TransBPMTransition transition = node.getTransition(i);	    			
					// Transitions to a node that was skipped or has no graph are skipped too.
					BpmNodeGraph targetGraph = nodes.get(transition.getTargetNodeKey());
					if(targetGraph == null) {
						continue;
					}
					// The line class depends on the transition's line style, as mapped in
					// getTransitionGraph.
					TransitionGraph tran = this.getTransitionGraph(sourceGraph, targetGraph, transition);	    				
										
	    			// A line is red only when the path contains the step from this node's ID to
	    			// the target's ID; with no path every line is black.
	    			if(transPath != null && transPath.containPath(node.getID(), transition.getTargetNodeID())){
	    				tran.addFxGraphNode(this,Color.RED);
	    			}else{
	    				tran.addFxGraphNode(this,Color.BLACK);
	    			}
	    		}
	    	}
    	}
    }
    
    /**
     * Styles 0, 9 and 10 give Line0, Line9 and Line10; styles 1 to 4 give Line5 to Line8 and
     * styles 5 to 8 give Line1 to Line4, so style 2 gives Line6 and style 6 gives Line2. Any other
     * style returns null.
     */
    private TransitionGraph getTransitionGraph(BpmNodeGraph sourceGraph, BpmNodeGraph targetGraph, TransBPMTransition trans) {
    	switch(trans.getLineStyle()) {
		case 0:
			return new Line0(sourceGraph, targetGraph, trans);
		case 1:
			return new Line5(sourceGraph, targetGraph, trans);
		case 2:
			return new Line6(sourceGraph, targetGraph, trans);
		case 3:
			return new Line7(sourceGraph, targetGraph, trans);
		case 4:
			return new Line8(sourceGraph, targetGraph, trans);
		case 5:
			return new Line1(sourceGraph, targetGraph, trans);
		case 6:
			return new Line2(sourceGraph, targetGraph, trans);
		case 7:
			return new Line3(sourceGraph, targetGraph, trans);
		case 8:
			return new Line4(sourceGraph, targetGraph, trans);
		case 9:
			return new Line9(sourceGraph, targetGraph, trans);
		case 10:
			return new Line10(sourceGraph, targetGraph, trans);
		}
		return null;
    }
    
    /**
     * Each shape is placed and sized from the node's own x, y, width and height. Types 2 and 19
     * both give a UserTaskGraph; negative values, 9, 11 and anything above 21 give null.
     */
    private BpmNodeGraph getBpmNodeGraph(TransBPMNode node) {
    	switch(node.getNodeType()) {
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
