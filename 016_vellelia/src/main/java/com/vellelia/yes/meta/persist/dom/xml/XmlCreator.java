/*
 * Rebuilds a DOM document as an XmlTree, taking attribute order and comments from an earlier tree,
 * orgTree, when one is given. Each element is matched to its orgTree node by a tagName@primary-key
 * string, and its attributes follow that node's order or else the DefaultNodeDefine template.
 * createXml then moves comments across by ancestor path and serializes the result. mapNode is
 * refilled on each createXmlTree call.
 */
package com.vellelia.yes.meta.persist.dom.xml;

import com.vellelia.yes.xml.defaultnode.DefaultNode;
import com.vellelia.yes.xml.defaultnode.DefaultNodeDefine;
import com.vellelia.yes.xml.defaultnode.LinkedData;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.CDataNode;
import com.vellelia.yes.xml.node.TagNode;
import com.vellelia.yes.xml.node.TextNode;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlCreator {
	private Document doc;
	private XmlTree orgTree;
	
	/**
	 * Holds every non-root node keyed by getPrimaryKey(); a later node with the same key replaces
	 * the earlier value, and the root is never added.
	 */
	private LinkedHashMap<String, TagNode> mapNode = new LinkedHashMap<String, TagNode>();
	private DefaultNodeDefine defualtDefine = DefaultNodeDefine.getInstance();

	public XmlCreator(Document doc, XmlTree orgTree){
		this.doc = doc;
		this.orgTree = orgTree;
	}
	
	public XmlTree createXmlTree() {
		mapNode.clear();
		
		XmlTree newTree = new XmlTree();
		org.w3c.dom.Element elem = doc.getDocumentElement();

		String key = this.getKey(elem);
		TagNode node = orgTree==null? null: orgTree.getTagNode(key);		

		TagNode newRoot = createNewNodeByBaseNode(elem, node);		
		// isRoot=true makes createTagNode reuse the root built just above and only fill in its
		// children.
		createTagNode(elem, newRoot, true);

		if (orgTree != null){
			newRoot.addPreComment(orgTree.getRoot().getPreComment());
			newRoot.addLastComment(orgTree.getRoot().getLastComment());
		}
		
		newTree.setRoot(newRoot);
		return newTree;
	}
	
	public String createXml(){
		XmlTree xmlTree = this.createXmlTree();
		// Comments are attached only after the whole tree exists, since each one is placed by
		// walking down from the root.
		this.createComments(xmlTree);
		return xmlTree.getRoot().toXml(0);
	}
	
	public HashMap<String, TagNode> getTagNodeMap(){
		return this.mapNode;
	}
	
	private void createComments(XmlTree xmlTree){
		if(this.orgTree == null){
			return;
		}
		
		TagNode root = xmlTree.getRoot();
		// A wrapper parent lets the topmost ancestor on each path be matched with
		// findChildByTagNode like any lower level.
		TagNode virtual = new TagNode();
		virtual.addNode(root);
		
		List<AbstractNode> listNode = this.orgTree.getNodesWithComment();
		for (AbstractNode nodeWithComment : listNode) {
			Stack<AbstractNode> stackPath = this.getCommentPath(nodeWithComment);
			
			TagNode levelNode = virtual;
			boolean bFind = false;
			AbstractNode pathNode = null;
			// Descends one level per popped ancestor; levelNode turns null once a level has no
			// matching child, which ends the loop with bFind false.
			while(!stackPath.isEmpty() && levelNode!=null){				
				pathNode = stackPath.pop();
				if(pathNode instanceof TagNode){
					TagNode tagNode = (TagNode)pathNode;
					levelNode = levelNode.findChildByTagNode(tagNode);
					bFind =  (levelNode!=null);
				}else{
					// A non-tag node on the path cannot be matched, so its comments are not
					// copied.
					bFind = false;
					break;
				}
			}
			if(bFind){
				levelNode.addPreComment(pathNode.getPreComment());
				levelNode.addLastComment(pathNode.getLastComment());
			}
		}		
	}
		
	/**
	 * Pushes the node and then each ancestor, so pops run top down: for C under B under A they
	 * yield A, B, C.
	 */
	private Stack<AbstractNode> getCommentPath(AbstractNode nodeWithComment){
		Stack<AbstractNode> stack = new Stack<AbstractNode>();
		AbstractNode parent = nodeWithComment;
		while(parent != null){
			stack.push(parent);
			parent = parent.getParent();
		}
		return stack;
	}
	
	/**
	 * Element children recurse, CDATA becomes a CDataNode, text is kept untrimmed only if it has
	 * non-whitespace content, and other DOM node kinds, comments included, are not copied.
	 */
	private void createTagNode(Element elem, TagNode parentTagNode, boolean isRoot) {
		String key = this.getKey(elem);
		TagNode node = orgTree==null? null: orgTree.getTagNode(key);
		
		TagNode newTagNode = null;
		if(!isRoot){
			newTagNode = createNewNodeByBaseNode(elem, node);
			parentTagNode.addNode(newTagNode);			
			
			this.mapNode.put(newTagNode.getPrimaryKey(), newTagNode);
		}else{
			newTagNode = parentTagNode;
		}
		
		Node child = null;
		String sContent = null;
		
		NodeList nodeList = elem.getChildNodes();
		for(int n=0; n<nodeList.getLength(); n++){
			child = nodeList.item(n);
			
			if (Node.ELEMENT_NODE == child.getNodeType()){	
				this.createTagNode((Element)child, newTagNode, false);
				
			}else if(Node.CDATA_SECTION_NODE == child.getNodeType()){
				newTagNode.addNode(new CDataNode(child.getNodeValue()));
				
			} else if(Node.TEXT_NODE == child.getNodeType()){
				sContent = child.getTextContent();
				if(sContent != null && sContent.trim().length()>0){
					newTagNode.addNode(new TextNode(sContent));
				}

			}
		}		
	}
	
	/**
	 * Attributes of baseTagNode come first in its key-set order, kept only if elem still has them;
	 * other attributes are appended, or, when the tag's template lists them, inserted with the
	 * last template-listed entry as reference. Values always come from elem.
	 */
	private TagNode createNewNodeByBaseNode(Element curElem, TagNode baseTagNode){
		if (baseTagNode == null){
			return createNewNodeByDefault(curElem);
		}
		
		String curNodeName = curElem.getNodeName();
		DefaultNode newElementAttrs = new DefaultNode(curNodeName);
		
		Set<String> keySet = baseTagNode.getAttributes().keySet();
		Iterator<String> iter = keySet.iterator();
		
		while(iter.hasNext()){
			String attrName = iter.next();
			if(curElem.hasAttribute(attrName)){
				newElementAttrs.addNode(new LinkedData(attrName));
			}			
		}
		
		DefaultNode defaultNode = defualtDefine.getDefaultNode(curNodeName);
		NamedNodeMap curAttrs = curElem.getAttributes();
		for(int i=0; i<curAttrs.getLength(); i++){
			String attrName = curAttrs.item(i).getNodeName();
			if (newElementAttrs.hasAttribute(attrName)){
				continue;
			}
			if (defaultNode == null || !defaultNode.hasAttribute(attrName)){
				newElementAttrs.addNode(new LinkedData(attrName));
				continue;
			}
			
			// 在baseAttrs中找到defualtAttrs最后一个存在的属性，作为新属性添加的参考位置
			LinkedData lastDefinedAttr = findLastDefinedAttr(newElementAttrs, defaultNode);			
			// With Key, Caption, Custom already in the list and only Key and Caption in the
			// template, Caption becomes the reference.
			newElementAttrs.addNode(new LinkedData(attrName), lastDefinedAttr);			
		}
		
		LinkedData firstAttr = newElementAttrs.first();
		TagNode newTagNode = new TagNode(curNodeName);
		
		for(LinkedData tmp = firstAttr; tmp!=null; tmp=tmp.next){
			String attrName = tmp.getValue();
			newTagNode.setAttribute(attrName, curElem.getAttribute(attrName));
		}
		return newTagNode;
	}
	
	/**
	 * Template attributes present on elem come first in template order, then the remaining ones in
	 * NamedNodeMap order.
	 */
	private TagNode createNewNodeByDefault(Element curElem){		
		String nodeName = curElem.getNodeName();
		TagNode newTagNode = new TagNode(nodeName);
		
		DefaultNode defaultNode = defualtDefine.getDefaultNode(nodeName);
		if (defaultNode != null){
			for(LinkedData attrData: defaultNode.values()){
				String attrName = attrData.getValue();
				if(curElem.hasAttribute(attrName)){
					newTagNode.setAttribute(attrName, curElem.getAttribute(attrName));
				}
			}
		}
		
		NamedNodeMap curAttrs = curElem.getAttributes();
		for(int i=0; i<curAttrs.getLength(); i++){
			String attrName = curAttrs.item(i).getNodeName();
			if (newTagNode.hasAttribute(attrName)){
				continue;
			}			
			newTagNode.setAttribute(attrName, curElem.getAttribute(attrName));			
		}
	
		return newTagNode;
	}
	
	/**
	 * Scans from the tail backward and returns null when no entry is in the template.
	 */
	private LinkedData findLastDefinedAttr(DefaultNode linkAttrs, 
	                                      DefaultNode defaultAttrs) {
		
		for(LinkedData tmpData = linkAttrs.last(); tmpData!=null; tmpData = tmpData.previous){
			if(defaultAttrs.hasAttribute( tmpData.getValue())){ 
				return tmpData;
			} 
		}		
		return null;
	}
	
	private Node getCDataNode(Element elem){
		Node node = null;
		
		NodeList nodeList = elem.getChildNodes();
		for(int n=0; n<nodeList.getLength(); n++){
			node = nodeList.item(n);
			if(Node.CDATA_SECTION_NODE == node.getNodeType()){
				return node;
				
			}else if(Node.ELEMENT_NODE == node.getNodeType()){
				return null;
			}
		}
		return null;
	}
	
	/**
	 * If the tag's primary-key attribute is Key with value Name, a Field element gives Field@Name;
	 * an absent attribute reads as an empty string per DOM, so the key ends in @.
	 */
	private String getKey(Element elem){
		String tagName = elem.getTagName();
		String primaryKey = this.defualtDefine.getPrimaryKey(tagName);
		String attrKey = elem.getAttribute(primaryKey);
		return tagName.concat("@").concat(attrKey);
	}

}
