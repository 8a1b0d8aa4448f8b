/*
 * Builds a directed graph from contents that each give their own key and the keys of the nodes
 * feeding into them, then orders it topologically. Callers add every content first, then call
 * create to link each node to the nodes its input keys name, and then call sort. Sort pops nodes
 * that have no remaining inputs from a stack and unlinks them as it goes. When a cycle blocks it,
 * sort also reports the nodes it could not reach. The list keeps insertion order for the sort, and
 * the tree map gives lookup by key.
 */
package com.vellelia.yes.common.directgraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.TreeMap;

public class Graph<T extends IGraphNodeContent> {
	/**
	 * Nodes in the order they were added. Sort scans this list for starting nodes and compares its
	 * size with the number of nodes it emitted.
	 */
	private ArrayList<GraphNode<T>> nodeArray = null; 
	/**
	 * Lookup by key. The TreeMap uses natural ordering, so a null key makes put throw. A repeated
	 * key replaces the earlier node here while the list keeps both.
	 */
	private TreeMap<Object, GraphNode<T>> nodeMap = null; 
	
	public Graph() {
		this.nodeArray = new ArrayList<GraphNode<T>>();
		this.nodeMap = new TreeMap<Object, GraphNode<T>>();
	}
	
	public void add(T content) {
		GraphNode<T> node = new GraphNode<T>(content);
		this.nodeArray.add(node);
		this.nodeMap.put(content.getKey(), node);
	}
	
	public T get(Object key) {
		GraphNode<T> node = this.nodeMap.get(key);
		if (node != null) {
			return node.getContent();
		}
		return null;
	}
	
	/**
	 * Only nodes already added can be found, so every content must be added before this runs.
	 * Input keys that match no node are skipped and put no constraint on the order.
	 */
	public void create() {
		Iterator<GraphNode<T>> it = this.nodeArray.iterator();
		GraphNode<T> node = null;
		GraphNode<T> inNode = null;
		Object inKey = null;
		
		while (it.hasNext()) {
			node = it.next();
			List<String> inKeys = node.getContent().getInputKeys();
			if (inKeys != null) {
				int length = inKeys.size();
				
				for (int i = 0; i < length; i++) {
					inKey = inKeys.get(i);
					inNode = this.nodeMap.get(inKey);
					
					// Links both directions: sort walks each node's out nodes and tests each one
					// for remaining inputs.
					if (inNode != null) {	
						inNode.addOutNode(node);
						node.addInNode(inNode);
					}
				}
			}
		}
	}

	/**
	 * 排序算法
	 * 使用拓扑排序，
	 * 始终输入节点为空，并将这样的节点保存在堆栈中，然后从堆栈中逐个提取节点。
	 * @param resultList 排序结果
	 * @param circleList 环路列表
	 * @param callback 遍历回调
	 * @return true：图无循环；false：图有循环或形成循环的节点。
	 */
	public boolean sort(LinkedList<GraphNode<T>> resultList, LinkedList<GraphNode<T>> circleList, IGraphCallback<T> callback) {
		int nodeCount = this.nodeArray.size();
		if (nodeCount == 0) {
			return true;
		}
		
		// A LIFO stack, so among the ready nodes the last one pushed is emitted first. The result
		// is a valid topological order, but not insertion order.
		Stack<GraphNode<T>> workStack = new Stack<GraphNode<T>>();
		Iterator<GraphNode<T>> it = this.nodeArray.iterator();
		GraphNode<T> node = null;
		
		while (it.hasNext()) {
			node = it.next();
			if (node.hasNoInputNodes()) {
				workStack.add(node);
			}
		}
		
		// If no node lacks inputs, every node is on a cycle or after one. It returns false here
		// with resultList and circleList left untouched.
		if (workStack.isEmpty()) {
			return false;
		}
		
		// A copy of the node list from which each emitted node is removed, built only when the
		// caller asks for cycle nodes.
		ArrayList<GraphNode<T>> tmpNodeArray = null;
		if (circleList != null) {
			tmpNodeArray = new ArrayList<GraphNode<T>>();
			tmpNodeArray.addAll(this.nodeArray);
		}
		
		int resultCount = 0;
		
		GraphNode<T> outNode = null;
		
		while (!workStack.isEmpty()) {
			node = workStack.pop();
			
			resultList.addLast(node);
			
			if (callback != null) {
				callback.process(node);
			}
			
			if (circleList != null) {
				tmpNodeArray.remove(node);
			}
			
			resultCount++;
			
			if (node.getOutNodes() != null) {
				it = node.getOutNodes().iterator();
				while (it.hasNext()) {
					outNode = it.next();
					// Dropping this edge may free outNode, which is pushed once its last input is
					// gone. Example: with edges A→B, B→C and C→B, A is emitted, B still has input
					// C, and the stack empties. That sorts 1 of 3 nodes, and circleList receives B
					// and C.
					outNode.removeInNode(node);
					
					if (outNode.hasNoInputNodes()) {
						workStack.push(outNode);
					}
				}
			}
			
			// Out links are cleared after the loop rather than inside it, so the iterator over
			// them is never disturbed.
			node.removeAllOutNodes();
		}
		
		// Fewer nodes emitted than held means a cycle held back the rest. The leftovers include
		// the cycle members and every node downstream of them.
		if (resultCount < nodeCount) {
			if (circleList != null) {
				it = tmpNodeArray.iterator();
				while (it.hasNext()) {
					circleList.add(it.next());
				}
			}
			return false;
		}
		
		return true;
	}
}
