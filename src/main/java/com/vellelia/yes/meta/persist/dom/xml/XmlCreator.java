/*
 * Rebuilds a parsed W3C DOM document as a tree of TagNode objects so it can be written back as
 * XML. Where an earlier tree of the same content is given, its attribute order and comments are
 * kept. createXmlTree walks the elements recursively through createTagNode, which looks each
 * element up in the earlier tree by a path key from getKey. It then orders the element's
 * attributes with createNewNodeByBaseNode, or by the default definitions when there is no match.
 * createXml then runs createComments to copy comments from the earlier tree onto matching new
 * nodes before serializing. Lookups in the earlier tree only succeed after its updateMap has
 * filled them.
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
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlCreator {
		
	private Document doc;
	private XmlTree orgTree;
	
	/**
	 * Nodes built by the last createXmlTree call, keyed by the parent's primary key, "->" and the
	 * node's own primary key; the root itself is never added, and a repeated key replaces the
	 * earlier value.
	 */
	private LinkedHashMap<String, TagNode> mapNode = new LinkedHashMap<>();
	
	/**
	 * Shared default definitions, giving per tag name the primary key attribute and an attribute
	 * list whose order is used as the fallback ordering.
	 */
	private DefaultNodeDefine defualtDefine = DefaultNodeDefine.getInstance();
	
	public XmlCreator(Document doc, XmlTree orgTree) {
		this.doc = doc;
		this.orgTree = orgTree;
	}
	
	public XmlTree createXmlTree() {
		// Cleared first so the map holds only this call's document.
		mapNode.clear();
		XmlTree newTree = new XmlTree(); 
		// Getting the root element
        Element elem = doc.getDocumentElement();
        
        // The root's key has no parent part, since the node above it is the Document, not an
        // Element.
        String key = getKey(elem);
		TagNode node = orgTree==null?null:orgTree.getTagNode(key);
		TagNode newRoot = createNewNodeByBaseNode(elem, node);
		
        // isRoot true makes createTagNode reuse newRoot rather than building and registering a
        // second node, so only its children are added.
        createTagNode(elem, newRoot, true);
        
        if(orgTree != null) {
	        // Root comments are copied directly here, so createComments does not copy them to the
	        // root again.
	        newRoot.addPreComment(orgTree.getRoot().getPreComment());
	        newRoot.addLastComment(orgTree.getRoot().getLastComment());
        }
        newTree.setRoot(newRoot);
		return newTree;
	}
	
	/**
	 * Comments are applied only after the whole tree exists, because their targets are found by
	 * walking down from the new root.
	 */
	public String createXml() {
		XmlTree xmlTree = createXmlTree();
		createComments(xmlTree);
		return xmlTree.getRoot().toXml(0);
	}
	
	/**
	 * Returns the field itself, not a copy, so a later createXmlTree call clears and refills what
	 * callers hold.
	 */
	public HashMap<String, TagNode> getTagNodeMap(){
		return mapNode;
	}
	
	private void createComments(XmlTree xmlTree) {
		if(orgTree == null) {
			return;
		}
		TagNode root = xmlTree.getRoot();
		TagNode virtual =  new TagNode();
		// The holder lets the first popped path element, the earlier tree's root, be matched
		// through findChildByTagNode like every deeper level.
		virtual.addNode(root);
		
		List<AbstractNode> listNode = orgTree.getNodesWithComment();
		for(AbstractNode nodeWithComment : listNode) {
			// The stack's top is the outermost ancestor, so pops go from the root down to the
			// commented node.
			Stack<AbstractNode> stackPath = getCommentPath(nodeWithComment);
			TagNode levelNode = virtual;
			
			boolean bFind = false;
			AbstractNode pathNode = null;
			// The search stops once a level has no matching child, leaving levelNode null and
			// bFind false.
			while(!stackPath.isEmpty() && levelNode != null) {
				 pathNode = stackPath.pop();
				 if(pathNode instanceof TagNode) {
					 TagNode tagNode = (TagNode) pathNode;
					 levelNode = levelNode.findChildByTagNode(tagNode);
					 bFind = levelNode != null;
				 }else {
					 bFind = false;
					 break;
				 }
				
			}
			// The root is skipped because createXmlTree already copied its comments; when bFind is
			// true the stack was emptied, so pathNode is the commented node itself.
			if(bFind && levelNode != root) {
				levelNode.addPreComment(pathNode.getPreComment());
				levelNode.addLastComment(pathNode.getLastComment());
			}
			
		}
		
		
	}
	
	/**
	 * Pushes the node and then each ancestor reached through getParent, leaving the node at the
	 * bottom.
	 */
	private Stack<AbstractNode> getCommentPath(AbstractNode nodeWithComment) {
		Stack<AbstractNode> stack = new Stack<>();
		AbstractNode parent = nodeWithComment;
		while(parent != null) {
			stack.push(parent);
			parent = parent.getParent();
		}
		return stack;
	}

	private void createTagNode(Element elem, TagNode parentTagNode,boolean isRoot) {
        String key = getKey(elem);
        // The earlier tree's node for the same path supplies attribute order; null means no match
        // or no earlier tree.
        TagNode node = orgTree==null?null:orgTree.getTagNode(key);
        
        TagNode newTagNode = null;
        if(!isRoot) {
    		newTagNode =createNewNodeByBaseNode(elem, node);
    		parentTagNode.addNode(newTagNode);
    		
    		String par ="";
    		if(newTagNode.getParent()!= null) {
    			par = newTagNode.getParent().getPrimaryKey();
    		}
    		// The parent part is read after addNode, so it comes from the node it was just added
    		// to.
    		mapNode.put(par+"->"+newTagNode.getPrimaryKey(), newTagNode);
        }else {
        	// The root was already built by createXmlTree, so only its children are added here.
        	newTagNode = parentTagNode;
        }

        Node child = null;
        String sContent= null;
        NodeList nodeList = elem.getChildNodes();
        for(int n=0;n<nodeList.getLength();n++) {
        	child = nodeList.item(n);
        	// Only element, CDATA and text children are kept; DOM comments and other node types
        	// are dropped, as comments are restored from the earlier tree.
        	if(Node.ELEMENT_NODE == child.getNodeType()) {
        		createTagNode((Element)child, newTagNode,false);
        	}else if(Node.CDATA_SECTION_NODE == child.getNodeType()){
        		newTagNode.addNode(new CDataNode(child.getNodeValue()));
        	}else if(Node.TEXT_NODE == child.getNodeType()){
        		sContent = child.getTextContent();
        		// Whitespace-only text, such as indentation between tags, is skipped; other text
        		// is kept untrimmed.
        		if(sContent != null && sContent.trim().length()>0) {
        			newTagNode.addNode(new TextNode(sContent));
        		}
        	}
        }
	}
	
	/**
	 * 获取一个TagNode
	 * 1，如果 baseNode为空，则按照默认值创建
	 * 2，如果curElement上的属性在baseNode上有定义，则使用baseNode的定义顺序
	 * 3, 如果curElement上的属性在baseNode没有定义，按照默认值顺序寻找相关的属性，如果相邻的有定义，则保留curElement上的值，同时按照顺序插在属性列表后面
	 */
	private TagNode createNewNodeByBaseNode(Element curElem, TagNode baseTagNode) {
		if(baseTagNode == null) {
			return createNewNodeByDefault(curElem);
		}
		
		String curNodeName = curElem.getNodeName();
		DefaultNode newElementAttrs = new DefaultNode(curNodeName);
		// First pass takes the base node's attribute order, keeping only the names this element
		// actually has.
		Set<String> keySet = baseTagNode.getAttributes().keySet();
		Iterator<String> iter = keySet.iterator();
		while(iter.hasNext()) {
			String attrName = iter.next();
			if(curElem.hasAttribute(attrName)) {
				newElementAttrs.addNode(new LinkedData(attrName));
			}
		}
		
		DefaultNode defaultNode = defualtDefine.getDefaultNode(curNodeName);
		NamedNodeMap curAttrs = curElem.getAttributes();
		
		for(int i=0;i<curAttrs.getLength();i++) {
			String attrName = curAttrs.item(i).getNodeName();
			// Example: with base order Key, Caption and element attributes Caption, Key, Width,
			// Tag, where the default definition lists Width but not Tag, Width is inserted with
			// the anchor from findLastDefinedAttr (Caption if the definition lists it) and Tag is
			// appended.
			if(!newElementAttrs.hasAttribute(attrName)) { // 在基础对象中没有定义
				if(defaultNode != null && defaultNode.hasAttribute(attrName)) {
					LinkedData lastDefinedAttr = findLastDefinedAttr(newElementAttrs, defaultNode);
					newElementAttrs.addNode(new LinkedData(attrName), lastDefinedAttr);
				}else {
					newElementAttrs.addNode(new LinkedData(attrName));
				}
			}
		}
		
		LinkedData firstAttr = newElementAttrs.first();
		TagNode newTagNode = new TagNode(curNodeName);
		// Values are read from the current element, so the base node decides only the order, never
		// the values.
		for(LinkedData tmp = firstAttr;tmp!=null;tmp = tmp.next) {
			String attrName = tmp.getValue();
			newTagNode.setAttribute(attrName, curElem.getAttribute(attrName));
		}
		return newTagNode;
	}
	
	/**
	 * 获取一个TagNode
	 * 1，如果 baseNode为空，则按照默认值创建
	 * 2，如果curElement上的属性在baseNode上有定义，则使用baseNode的定义顺序
	 * 3, 如果curElement上的属性在baseNode没有定义，按照默认值顺序寻找相关的属性，如果相邻的有定义，则保留curElement上的值，同时按照顺序插在属性列表后面
	 */
	public TagNode createNewNodeByBaseNode(TagNode curElem, TagNode baseTagNode) {
		// Same ordering as the Element overload, but the second pass follows the iteration order
		// of the source TagNode's attribute map.
		if(baseTagNode == null) {
			return createNewNodeByDefault(curElem);
		}
		
		String curNodeName = curElem.getTagName();
		DefaultNode newElementAttrs = new DefaultNode(curNodeName);
		Set<String> keySet = baseTagNode.getAttributes().keySet();
		Iterator<String> iter = keySet.iterator();
		while(iter.hasNext()) {
			String attrName = iter.next();
			if(curElem.hasAttribute(attrName)) {
				newElementAttrs.addNode(new LinkedData(attrName));
			}
		}
		
		DefaultNode defaultNode = defualtDefine.getDefaultNode(curNodeName);
		
		Map<String, String> attributes = curElem.getAttributes();
		attributes.forEach((key,abs)->{
			if(!newElementAttrs.hasAttribute(key)) { // 在基础对象中没有定义
				if(defaultNode != null && defaultNode.hasAttribute(key)) {
					LinkedData lastDefinedAttr = findLastDefinedAttr(newElementAttrs, defaultNode);
					newElementAttrs.addNode(new LinkedData(key), lastDefinedAttr);
				}else {
					newElementAttrs.addNode(new LinkedData(key));
				}
			}
		});
		
		LinkedData firstAttr = newElementAttrs.first();
		TagNode newTagNode = new TagNode(curNodeName);
		for(LinkedData tmp = firstAttr;tmp!=null;tmp = tmp.next) {
			String attrName = tmp.getValue();
			newTagNode.setAttribute(attrName, curElem.getAttributes().get(attrName));
		}
		return newTagNode;
	}

	
	private TagNode createNewNodeByDefault(Element curElem) {

		String nodeName = curElem.getNodeName();
		TagNode newTagNode = new TagNode(nodeName);
		DefaultNode defaultNode = defualtDefine.getDefaultNode(nodeName);
		// Attributes named by the default definition come first, in its order; names the element
		// lacks are left out.
		if(defaultNode != null) {
			for(LinkedData attrData: defaultNode.values()) {
				String attrName = attrData.getValue();
				if(curElem.hasAttribute(attrName)) {
					newTagNode.setAttribute(attrName, curElem.getAttribute(attrName));
				}
			}
		}
		
		NamedNodeMap curAttrs = curElem.getAttributes();
		for(int i=0;i<curAttrs.getLength();i++) {
			String attrName = curAttrs.item(i).getNodeName();
			// The check keeps attributes already placed from being set twice or moved.
			if(!newTagNode.hasAttribute(attrName)) {
				newTagNode.setAttribute(attrName, curElem.getAttribute(attrName));
			}
		}
		return newTagNode;
	}
	
	private TagNode createNewNodeByDefault(TagNode curElem) {

		String nodeName = curElem.getTagName();
		TagNode newTagNode = new TagNode(nodeName);
		DefaultNode defaultNode = defualtDefine.getDefaultNode(nodeName);
		if(defaultNode != null) {
			for(LinkedData attrData: defaultNode.values()) {
				String attrName = attrData.getValue();
				if(curElem.hasAttribute(attrName)) {
					newTagNode.setAttribute(attrName, curElem.getAttributes().get(attrName));
				}
			}
		}

		Map<String, String> attributes = curElem.getAttributes();
		attributes.forEach((key,abs)->{
			// Entries already taken in default order are not overwritten; the rest follow the
			// map's iteration order.
			if(!newTagNode.hasAttribute(key)) {
				newTagNode.setAttribute(key, abs);
			}
		});
		return newTagNode;
	}

	private LinkedData findLastDefinedAttr(DefaultNode linkAttrs, DefaultNode defaultAttrs) {
		// Walks back from the tail of the list built so far and returns the nearest entry the
		// default definition also lists, or null when none is listed.
		LinkedData tmpData = linkAttrs.last();
		while(tmpData != null) {
			if(defaultAttrs.hasAttribute(tmpData.getValue())) {
				return tmpData;
			}
			tmpData = tmpData.previous;
		}
		return null;
	}
	
	private Node getCDataNode(Element elem) {
		Node node = null;
		
        NodeList nodeList = elem.getChildNodes();
        // Returns the first CDATA child only if it comes before any element child; text and other
        // children before it are passed over.
        for(int n=0;n<nodeList.getLength();n++) {
        	node = nodeList.item(n);
        	if(Node.CDATA_SECTION_NODE == node.getNodeType()) {
        		return node;
        	}else if(Node.ELEMENT_NODE == node.getNodeType()) {
        		return null;
        	}
        }
        return null;
	}
	
	private String getKey(Element elem) {
		String tagName = elem.getTagName();
		// The element's own part uses the primary key attribute named by the default definition
		// for its tag.
		String primaryKey = defualtDefine.getPrimaryKey(tagName);
		String attrKey = elem.getAttribute(primaryKey);
		
		Node parentNode = elem.getParentNode();
		String parentPrimaryKey = "";
		
		parentPrimaryKey = getParentPrimaryKey(parentNode, parentPrimaryKey);
		
		// Example: if Field's primary key attribute is Key, a Field with Key A inside an unkeyed
		// Body inside a Form with Key F gives "Form@F->Field@A".
		return parentPrimaryKey.concat("->").concat(tagName).concat("@").concat(attrKey);
	}

	private String getParentPrimaryKey(Node parentNode, String parentPrimaryKey) {
		// Ancestors are matched only on their "Key" attribute; an ancestor with an empty Key is
		// skipped by recursing upward, and reaching the Document node yields an empty part.
		if(parentNode != null && parentNode instanceof Element) {
			Element parentNode1 = (Element)parentNode;
			String tagName1 = parentNode1.getTagName();
			
			String key = parentNode1.getAttribute("Key");
			if(StringUtils.isEmpty(key)) {
				// parentPrimaryKey is empty on each call that reaches here, so the concat yields
				// just the ancestor's result.
				parentPrimaryKey = parentPrimaryKey.concat(getParentPrimaryKey(parentNode1.getParentNode(), parentPrimaryKey));
			}else {
				parentPrimaryKey = tagName1.concat("@").concat(key);
			}
		}
		return parentPrimaryKey;
	}
	
}
