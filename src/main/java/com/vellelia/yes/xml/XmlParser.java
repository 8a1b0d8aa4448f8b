/*
 * Builds an XmlTree from an XML string. Util.getElements splits the text into a flat list of
 * Element tokens, parse finds the single root start tag, and parseChildren walks the list
 * recursively, attaching text, comment, CDATA and nested tag nodes to each TagNode until its
 * matching end tag. Comments before and after the root are kept apart as pre- and last comments,
 * and any other content outside the root raises XmlSyntaxException. The static useComment flag is
 * shared by every call and decides whether comments inside the root are kept.
 */
package com.vellelia.yes.xml;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.xml.ex.XmlSyntaxException;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.CDataNode;
import com.vellelia.yes.xml.node.CommentNode;
import com.vellelia.yes.xml.node.DTDNode;
import com.vellelia.yes.xml.node.TagNode;
import com.vellelia.yes.xml.node.TextNode;
import com.vellelia.yes.xml.node.XmlTree;
import com.vellelia.yes.xml.parse.Element;
import com.vellelia.yes.xml.parse.Util;

import java.util.ArrayList;
import java.util.List;

public class XmlParser {
	
	/**
	 * Shared by all calls and threads; only parseChildren reads it, so comments before or after
	 * the root are collected either way.
	 */
	private static boolean useComment = true;
	
	public static void setUseComment(boolean useComment) {
		XmlParser.useComment = useComment;
	}
	
	public static XmlTree parse(String content) throws Throwable {
		return parse(content, false);
	}
	
	/**
	 * Returns null when the content yields no elements or no start tag; with trim true, text-like
	 * children are trimmed and dropped if nothing is left.
	 */
	public static XmlTree parse(String content, boolean trim) throws Throwable {
		List<Element> elems = Util.getElements(content);
		if (elems == null || elems.size() == 0) {
			return null;
		}
		//寻找根标签
		
		int indexRootStartTag = -1;
		List<AbstractNode> preComments = new ArrayList<AbstractNode>();
		List<AbstractNode> lastComments = new ArrayList<AbstractNode>();
        // Scans up to the first start tag: type 4 entries are skipped, comments are gathered,
        // whitespace-only text is allowed and anything else is rejected.
        for (int i = 0; i < elems.size(); i++) {
            Element elem = elems.get(i);
            int type = elem.type;
            if (type == 4) {
                continue;
            }
            if(type == 2){
            	preComments.add(new CommentNode(elem.text, elem));
            	continue;
            }
            if (type == 1) {
                if (!StringUtil.isEmptyStr(elem.text)) {
                    throw new XmlSyntaxException("标签开始之前不能有文本[" + elem.text.trim() + "]");
                }
                continue;
            }
            if (type == 0) {
                indexRootStartTag = i;
                break;
            }
            throw new XmlSyntaxException("标签开始之前不能有CDATA[" + elem.text.trim() + "]");
        }
		if(indexRootStartTag==-1){
			return null;
		}
		//寻找根标签的结束位置
		Element root = elems.get(indexRootStartTag);//根节点开始标签
		TagNode rootNode = new TagNode(root.tagName, root);
		if (root.attrs != null) {
			rootNode.setAttributes(root.attrs);
		}
		// The returned end element's indexInTheList marks where the root ends; for a self-closing
		// root it is the root element itself.
		Element end = parseChildren(elems, indexRootStartTag, root, rootNode, trim);
		//结束标签未找到异常
		if(end==null){
			throw new XmlSyntaxException("root: <" + root.tagName + "> 没有找到对应的endTag");
		}
		//检查结束标签后面是否还有数据
		for (int i = end.indexInTheList + 1; i < elems.size(); i++) {
			Element next = elems.get(i);
			if(next.type==2){
				lastComments.add(new CommentNode(next.text, next));
			}
			if (next.type == 0)
			    throw new XmlSyntaxException("root: </" + root.tagName + "> 根标签的后面不能再有数据<" + next.tagName + ">");
			if (next.type == 3)
			    throw new XmlSyntaxException("root: </" + root.tagName + "> 根标签的后面不能再有数据CDATA[" + next.text + "]");
			if (next.type == 1 && !StringUtil.isEmptyStr(next.text)) {
			    throw new XmlSyntaxException("root: </" + root.tagName + "> 根标签的后面不能再有数据text[" + next.text.trim() + "]");
			}
		}
		//构造返回
		XmlTree tree = new XmlTree(rootNode);
		//最后一行非空时补换行
		if (!content.substring(content.lastIndexOf("\n") + 1).isEmpty()) {
			content += "\r\n";
		}
		tree.setOrgXml(content);
		tree.addPreComment(preComments);
		tree.addLastComment(lastComments);
		tree.updateMap();
		return tree;
	}

	/**
	 * Fills startNode from the elements after indexStart and returns the end element closing
	 * start, or null if the list runs out first. For [<a>,<b>,</b>,</a>] the call for <a> recurses
	 * on <b>, gets </b> back with indexInTheList 2, resumes at index 3 and returns </a>.
	 */
	private static Element parseChildren(List<Element> elems, int indexStart,
			Element start, TagNode startNode, boolean trim) {
		if(start.tagType==3){
			start.indexInTheList = indexStart;
			return start;
		}
		if(start.tagType==2){
			throw new XmlSyntaxException("结尾标签</" + start.tagName + "> 之前没有开始标签");
		}

		for (int i = indexStart + 1; i < elems.size(); i++) {
			Element elem = elems.get(i);
			if (elem.type == 3 || elem.type == 1 || elem.type == 2) {
				if(elem.type == 2 && !useComment){
					continue;//不匹配注释
				}
				if(trim){
					String tmptext = elem.text.trim();
					if(tmptext.length()>0){
						startNode.appendNode(toNode(tmptext, elem));
					}
				}
				else{
					startNode.appendNode(toNode(elem.text, elem));
				}
				continue;
			}
			
			if(elem.tagType==3){
				startNode.appendNode(toTagNode(elem));
				continue;
			}
			if(elem.tagType==2){
				//完成
				if (!elem.tagName.equals(start.tagName)) {
					throw new XmlSyntaxException("endTag </" + elem.tagName + " 之前没有开始节点");
				}
				// The end tag is also appended as the last child of startNode, and its index is
				// recorded so the caller can skip past it.
				elem.indexInTheList = i;
				startNode.appendNode(toTagNode(elem));
				return elem;
			}
			
			//开始标签
			
			TagNode elemNode = toTagNode(elem);
			startNode.appendNode(elemNode);

			Element end = parseChildren(elems, i, elem, elemNode, trim);
			if (end == null) {
				throw new XmlSyntaxException("Tag <" + elem.tagName + "> 没有找到对应的endTag");
			}
			// Jumps to the child's end tag; the loop increment then moves just past it.
			i = end.indexInTheList;
		}
		//未找到结束标签
		return null;
	}

	private static TagNode toTagNode(Element elem) {
		TagNode node = new TagNode(elem);
		node.setTagName(elem.tagName);
		if (elem.attrs != null) {
			node.setAttributes(elem.attrs);
		}
		return node;
	}

	/**
	 * Maps element type codes 1 to 4 onto text, comment, CDATA and DTD nodes; any other code is a
	 * syntax error.
	 */
	private static AbstractNode toNode(String content, Element elem) {
		AbstractNode node;
		int type = elem.type;
		if (1 == type) {
			node = new TextNode(content, elem);
		} else if (2 == type) {
			node = new CommentNode(content, elem);
		} else if (3 == type) {
			node = new CDataNode(content, elem);
		} else if(4 == type){
			node = new DTDNode(content, elem);
		}else {
			throw new XmlSyntaxException("节点类型:" + type + " 不存在！");
		}

		return node;
	}
}
