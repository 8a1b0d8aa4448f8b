/*
 * Turns a process definition passed to setValue into three lookup maps of drawable shapes (nodes,
 * transitions and swim lanes) plus the definition's path object, which callers read back through
 * the getters. Every setValue call rebuilds all maps from scratch, and nodes must be built before
 * transitions because each transition resolves its endpoints through the node map. The control
 * takes no focus, ignores events and does not bind data; getValue reports null.
 */
package com.vellelia.yes.mid.web.form.component.control.bpmgraph;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMNode;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMSwimline;
import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("serial")
public class BPMGraph extends BaseComponent {

	public BPMGraph(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * 用来存储所有的NodeCollection信息，键为节点的key
	 */
	private HashMap<String, BpmNodeGraph> nodeMap = new HashMap<String, BpmNodeGraph>();

	/**
	 * 用来存储所有的Transition信息，键为“源节点key-目标节点key”
	 */
	private HashMap<String, TransitionGraph> transitionMap = new HashMap<String, TransitionGraph>();

	/**
	 * 存储所有的泳道信息，键为泳道的key
	 */
	private HashMap<String, BpmSwimLineGraph> swimMap = new HashMap<String, BpmSwimLineGraph>();

	/**
	 * 存储所有的路径信息
	 */
	private TransBPMPath transPath = null;

	public TransBPMPath getTransBPMPath() {
		return this.transPath;
	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}

	@Override
	public boolean setValue(Object value) throws Throwable {
		// A null definition leaves the previous maps and path untouched and reports false.
		if (value == null) {
			return false;
		}

		// Clearing first ensures shapes from an earlier definition never survive into the new one.
		nodeMap.clear();
		transitionMap.clear();
		swimMap.clear();

		// Any non-null value that is not a TransBPMGraph fails this cast with ClassCastException.
		TransBPMGraph definition = (TransBPMGraph) value;
		this.transPath = definition.getTransPath();

		Iterator<TransBPMNode> itNode = definition.iteratorNode();
		Iterator<TransBPMSwimline> itSwim = definition.iteratorSwim();

		TransBPMNode node = null;
		TransBPMSwimline swim = null;

		// 构建nodeMap
		while (itNode.hasNext()) {
			node = itNode.next();
			BpmNodeGraph graph = new BpmNodeGraph(node.getNodeType(), node.getX(), node.getY(), node.getWidth(), node.getHeight());
			graph.setCaption(node.getCaption());
			graph.setID(node.getID());
			graph.setKey(node.getKey());
			// Nodes sharing a key overwrite one another, so the last one iterated wins.
			nodeMap.put(node.getKey(), graph);
		}

		// 构建transitionMap
		itNode = definition.iteratorNode();
		while (itNode.hasNext()) {
			node = itNode.next();
			BpmNodeGraph sourceNode = nodeMap.get(node.getKey());
			int size = node.getTransitionCount();
			TransBPMTransition transition = null;
			for (int i = 0; i < size; i++) {
				transition = node.getTransition(i);
				BpmNodeGraph targetNode = nodeMap.get(transition.getTargetNodeKey());
				// Each target key must name a node in this definition, otherwise targetNode is
				// null and getKey throws.
				TransitionGraph tg = new TransitionGraph(sourceNode.getKey(), targetNode.getKey(), transition.getLineStyle(), transition.getTagName());
				transitionMap.put(tg.getKey(), tg);
			}
		}

		// 构建swimMap
		while (itSwim != null && itSwim.hasNext()) {
			swim = itSwim.next();
			BpmSwimLineGraph graph = new BpmSwimLineGraph(swim.getX(), swim.getY(), swim.getWidth(), swim.getHeight());
			graph.setCaption(swim.getCaption());
			graph.setDirection(swim.getDirection());
			graph.setId(swim.getID());
			graph.setKey(swim.getKey());

			swimMap.put(swim.getKey(), graph);
		}

		return true;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
	}

	/**
	 * The getters return the live maps, which the next setValue clears and refills.
	 */
	public HashMap<String, BpmNodeGraph> getNodeMap() {
		return this.nodeMap;
	}

	public HashMap<String, TransitionGraph> getTransitionMap() {
		return this.transitionMap;
	}

	public HashMap<String, BpmSwimLineGraph> getSwimMap() {
		return this.swimMap;
	}

	public void requestFocus() {
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public String getTagName() {
		return "BPMGraph";
	}

	@Override
	public int getComponentType() {
		return 239;
	}

}
