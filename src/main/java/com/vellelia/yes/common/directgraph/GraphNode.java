/*
 * Holds one vertex of a directed graph: a content value, lazily created lists of incoming and
 * outgoing neighbour nodes, and a free-form extension slot. Each side stores its own edge list, so
 * linking two nodes takes addOutNode on the source and addInNode on the target.
 */
package com.vellelia.yes.common.directgraph;

import java.util.LinkedList;

/**
 * 图的节点
 */
public class GraphNode<T extends IGraphNodeContent> {
	private T content = null;
	/**
	 * Stays null until the first add, so the getters can return null; the has-checks treat null as
	 * empty.
	 */
	private LinkedList<GraphNode<T>> inNodes = null;
	private LinkedList<GraphNode<T>> outNodes = null;
	
	/**
	 * 扩展使用
	 */
	private Object extendData = null;
	
	/**
	 * 构造函数
	 */
	public GraphNode(T content) {
		this.content = content;
	}
	
	/**
	 * 增加一个输入节点
	 */
	public void addInNode(GraphNode<T> node) {
		if ( inNodes == null ){
			inNodes = new LinkedList<GraphNode<T>>();
		}
		// Duplicates are not checked, so adding the same node twice records it twice.
		inNodes.add(node);
	}
	
	/**
	 * 是否有输入节点
	 */
	public boolean hasInputNodes() {
		return inNodes == null ? false : !inNodes.isEmpty(); 
	}
	
	/**
	 * 是否没有输入节点
	 */
	public boolean hasNoInputNodes() {
		return inNodes == null ? true : inNodes.isEmpty();
	}
	
	/**
	 * 增加一个输出节点
	 */
	public void addOutNode(GraphNode<T> node) {
		if ( outNodes == null ){
			outNodes = new LinkedList<GraphNode<T>>();
		}
		outNodes.add(node);
	}
	
	/**
	 * 是否有输出节点
	 */
	public boolean hasOutNodes() {
		return outNodes == null ? false :!outNodes.isEmpty();
	}
	
	/**
	 * 移除一个输入节点
	 */
	public void removeInNode(GraphNode<T> node){
		// Removes only the first entry equal to the given node.
		inNodes.remove(node);
	}
	
	/**
	 * 移除一个输出
	 */
	public void removeOutNode(GraphNode<T> node){
		outNodes.remove(node);
	}
	
	/**
	 * 移除所有输出
	 */
	public void removeAllOutNodes() {
		// Needed because the list may still be null.
		if ( outNodes != null ) {
			outNodes.clear();
		}
	}
	
	/**
	 * 设置节点内容
	 */
	public void setContent(T content) {
		this.content = content;
	}
	
	/**
	 * 获取节点内容
	 */
	public T getContent() {
		return content;
	}
	
	/**
	 * 获取输入节点列表
	 */
	public LinkedList<GraphNode<T>> getInNodes() {
		return inNodes;
	}
	
	/**
	 * 获取输出节点列表
	 */
	public LinkedList<GraphNode<T>> getOutNodes() {
		return outNodes;
	}
	
	/**
	 * 设置用户扩展数据
	 */
	public void setExtendData(Object extendData){
		this.extendData = extendData;
	}
	
	/**
	 * 获取用户扩展数据
	 */
	public Object getExtendData(){
		return extendData;
	}
}
