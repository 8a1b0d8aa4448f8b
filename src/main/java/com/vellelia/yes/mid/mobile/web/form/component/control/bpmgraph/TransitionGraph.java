/*
 * Holds one connection between two graph nodes, given by their keys, with its line style and tag.
 * toJSON writes these under the names source, target, lineStyle and tagName.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph;

import org.json.JSONObject;

public class TransitionGraph {

	/**
	 * 源节点key
	 */
	protected String sourceNode;

	/**
	 * 目标节点key
	 */
	protected String targetNode;
	
	/**
	 * 连接线样式
	 */
	protected int lineStyle;
	
	/**
	 * 连接线Tag
	 */
	protected String tag_name;
	
	public TransitionGraph(String sourceNode, String targetNode, int lineStyle, String tag) {
		this.sourceNode = sourceNode;
		this.targetNode = targetNode;
		this.lineStyle = lineStyle;
		this.tag_name = tag;
	}
	
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("source", this.sourceNode);
		json.put("target", this.targetNode);
		json.put("lineStyle", this.lineStyle);
		json.put("tagName", this.tag_name);
		return json;
	}
	
	/**
	 * A source of "A" and a target of "B" give "A-B", the key BPMGraph uses in its transition map.
	 */
	public String getKey() {
		return this.sourceNode + "-" + this.targetNode;
	}
}
