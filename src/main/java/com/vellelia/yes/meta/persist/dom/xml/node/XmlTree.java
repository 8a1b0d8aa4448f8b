/*
 * Holds the root TagNode of a parsed XML tree and, after updateMap, an index of its tag nodes by
 * parent-key path plus a list of nodes that received comments. updateMap walks the tree depth
 * first, turning comment children into pre-comments of the next tag or CDATA node, or last
 * comments of the final one. XmlCreator reads both structures, so updateMap must run after the
 * root is set and before those reads.
 */
package com.vellelia.yes.meta.persist.dom.xml.node;

import com.vellelia.yes.xml.defaultnode.DefaultNodeDefine;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.CDataNode;
import com.vellelia.yes.xml.node.CommentNode;
import com.vellelia.yes.xml.node.TagNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

public class XmlTree {
	private TagNode root  = null;

	public XmlTree() {
		
	}
	
	public XmlTree(TagNode root) {
		this.root = root;
	}
	public TagNode getRoot() {
		return root;
	}

	public void setRoot(TagNode root) {
		this.root = root;
	}
	
	/**
	 * The root must be set before either call.
	 */
	public void addPreComment(List<AbstractNode> comments) {
		root.addPreComment(comments);
	}
	
	public void addLastComment(List<AbstractNode> comments) {
		root.addLastComment(comments);
	}

	/**
	 * Filled only by updateMap and never cleared, so a repeated call adds to earlier results.
	 */
	private List<AbstractNode> allNodeWithCommnet = new Vector<>();
	private HashMap<String, AbstractNode> mapNodes = new HashMap<>();
	
	public  void updateMap() {
		List<AbstractNode> commentList = new ArrayList<>(); 
		updateMap(root, commentList);
	}
	
	private  void updateMap(TagNode tagNode, List<AbstractNode> commentList) {
		if(tagNode == null) {
			return;
		}
		
		// commentList holds comments met before this tag among its siblings and is shared by the
		// whole walk, so it is cleared after each hand-off.
		tagNode.addPreComment(commentList);
		recordNodeWithComment(commentList, tagNode);
		commentList.clear();
		
		// A tag whose getPrimaryKey is null is not indexed, though its children still are.
		if(tagNode.getPrimaryKey() != null) {
			String parentPrimaryKey = "";
			TagNode parent = tagNode.getParent();
			parentPrimaryKey = getParentPrimaryKey(parentPrimaryKey, parent);
			mapNodes.put(parentPrimaryKey+"->"+tagNode.getPrimaryKey(), tagNode);
		}

		List<AbstractNode> children = tagNode.getChildren();
		AbstractNode node = null;
		AbstractNode tmpTagNode = null;
		int size = children.size();
		for(int n = 0;n< size;n++) {
			node = children.get(n);
			if(node instanceof TagNode)
			{
				updateMap((TagNode)node, commentList);
				tmpTagNode = node;
			}else if(node instanceof CommentNode){
				commentList.add(node);
				
			}else if(node instanceof CDataNode){
				node.addPreComment(commentList);
				recordNodeWithComment(commentList, node);
				commentList.clear();
				
				tmpTagNode = node;
			}
		}
		// Leftover comments become the last comments of the final tag or CDATA child; with no such
		// child they stay in the shared list for the next node that takes comments.
		if(tmpTagNode != null) { 
			tmpTagNode.addLastComment(commentList);
			recordNodeWithComment(commentList, tmpTagNode);
			commentList.clear();
		}
	}

	private String getParentPrimaryKey(String parentPrimaryKey, TagNode parent) {
		// Skips ancestors with no primary key value and returns the nearest keyed ancestor's
		// getPrimaryKey, or an empty string when none exists.
		if(parent != null) {
			String attrKey = DefaultNodeDefine.getInstance().getPrimaryKey(parent.getTagName());
			String primaryValue = parent.getAttributes().get(attrKey);
			if(StringUtils.isEmpty(primaryValue)) {
				parentPrimaryKey = parentPrimaryKey.concat(getParentPrimaryKey(parentPrimaryKey, parent.getParent()));
			}else {
				parentPrimaryKey = parent.getPrimaryKey();
			}
		}
		return parentPrimaryKey;
	}
	
	private  void recordNodeWithComment(List<AbstractNode> commnetList, AbstractNode node) {
		// A node is recorded only when comments are handed to it, and only once.
		if(commnetList.size()>0) {
			if(!allNodeWithCommnet.contains(node)) {
				allNodeWithCommnet.add(node);
			}	
		}
	}
	
	public List<AbstractNode> getNodesWithComment(){
		return allNodeWithCommnet;
	}
	
	public TagNode getTagNode(String key) {
		// The cast holds because only TagNodes are put in the map; a key with no entry returns
		// null.
		return (TagNode) mapNodes.get(key);
	}
	
	public boolean containKey(String key) {
		return mapNodes.containsKey(key);
	}
}
