/*
 * Parses an XML string into an XmlTree by hand from the token list Util.getElements returns.
 * Before the first tag, DTD tokens are skipped, comments become the tree's pre-comments, and CDATA
 * or non-empty text is rejected. The first tag becomes the root, and getEndTagElement builds its
 * subtree by recursive descent, returning the matching end token with its index. After that token,
 * comments become last comments, and any tag, CDATA or non-empty text is rejected. The static
 * useComment flag is shared by every call and affects only comments inside the root.
 */
package com.vellelia.yes.meta.persist.dom.xml;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.xml.ex.XmlSyntaxException;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.CDataNode;
import com.vellelia.yes.xml.node.CommentNode;
import com.vellelia.yes.xml.node.DTDNode;
import com.vellelia.yes.xml.node.TagNode;
import com.vellelia.yes.xml.node.TextNode;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yes.xml.parse.Element;
import com.vellelia.yes.xml.parse.Util;

import java.util.ArrayList;
import java.util.List;

// Element.type: 0 tag, 1 text, 2 comment, 3 CDATA, 4 DTD
// Element.tagType: 2 end tag, 3 self-closing tag
public class XmlParser {
	/**
	 * Being static, a change applies to all later parses, including ones running on other threads.
	 */
	private static boolean useComment = true;
	
    public static void setUseComment(boolean enable) {
        useComment = enable;
    }
    
	public static XmlTree parse(String xml){
		return parse(xml, false);
	}
	
    /**
     * trimText trims each text, comment or CDATA token inside the root and drops those left empty.
     * Returns null when there are no tokens or no tag at all.
     */
    public static XmlTree parse(String xml, boolean trimText) {
        List<Element> list = Util.getElements(xml);
        if (list == null || list.size() == 0) {
            return null;
        }
        int idx = -1;
        List<AbstractNode> listPreComment = new ArrayList<AbstractNode>();
        List<AbstractNode> listLastComment = new ArrayList<AbstractNode>();
        
        for (int i = 0; i < list.size(); i++) {
            Element e = list.get(i);
            if(e.type == 4){
            	// do nothing
            	
            }else if (e.type == 2) {
                listPreComment.add(new CommentNode(e.text));

            } else if (e.type == 0) {
                idx = i;
                break;

            }else if (e.type == 1) {
                if (!StringUtil.isEmptyStr(e.text)) {
                    throw new XmlSyntaxException("标签开始之前不能有文本[" + e.text.trim() + "]");
                }
            } else {
            	// The else branch catches CDATA and any other type number, so both stop the parse.
            	throw new XmlSyntaxException("标签开始之前不能有CDATA[" + e.text.trim() + "]");
            }
        }
        // idx stays -1 when the input holds only comments, DTD tokens or empty text.
        if (idx == -1) {
            return null;
        }
        XmlTree tree = new XmlTree();
        TagNode node = new TagNode();
        tree.setRoot(node);
        Element ele = list.get(idx);
        node.setTagName(ele.tagName);
        if (ele.attrs != null) {
            node.setAttributes(ele.attrs);
        }
        // A null result means the tokens ran out before the root's end tag appeared.
        Element endEle = getEndTagElement(list, idx, ele, node, trimText);        
        if (endEle == null) {
            throw new XmlSyntaxException("root: <" + ele.tagName + "> 没有找到对应的endTag");
        }

        // check end
        for (int i = endEle.indexInTheList + 1; i < list.size(); i++) {
            Element e = list.get(i);
            
            // Trailing comments are collected even when useComment is false.
            if(e.type == 2){
            	listLastComment.add(new CommentNode(e.text));
            }
            
            if (e.type == 0) {
                throw new XmlSyntaxException("root: </" + ele.tagName + "> 根标签的后面不能再有数据<" + e.tagName + ">");
                
            } else if (e.type == 3){
            	throw new XmlSyntaxException("root: </" + ele.tagName + "> 根标签的后面不能再有数据CDATA["+e.text+"]");
            	
            } else if (e.type == 1) {
                if (!StringUtil.isEmptyStr(e.text)) {
                    throw new XmlSyntaxException("root: </" + ele.tagName + "> 根标签的后面不能再有数据text[" + e.text.trim() + "]");
                }
            }
        }
        
        tree.addPreComment(listPreComment);
        tree.addLastComment(listLastComment);
        tree.updateMap();
        
        return tree;
    }
    
    /**
     * Fills node with the children of the open tag ele at position bg and returns the token that
     * closes it, with indexInTheList set so the caller can resume after it. For tokens <a>, <b/>,
     * text, </a> starting at 0, node gets a b child and a text child, and the </a> token comes
     * back with index 3.
     */
    private static Element getEndTagElement(List<Element> list, int bg, Element ele, TagNode node, boolean trimText) {
        // A self-closing tag is its own end, so it returns itself at position bg.
        if (ele.tagType == 3) {
            ele.indexInTheList = bg;
            return ele;
        }
        
        if (ele.tagType == 2){
            throw new XmlSyntaxException("结尾标签</" + ele.tagName + "> 之前没有开始标签");
        }
        
        for (int i = bg + 1; i < list.size(); i++) {
            Element tem = list.get(i);
            
            if (tem.type == 1 || 
            	tem.type == 2 || 
            	tem.type == 3) {
            	
            	if (tem.type == 2 && !useComment){
            		continue;
            	}
            	// With trimText, the trimmed value is stored and whitespace-only tokens are
            	// dropped; without it, indentation is stored as text.
            	if(trimText){
            		String txt = tem.text.trim();
            		if(txt.length()>0){
            			node.addNode(makeNotTagNode(txt, tem.type));
            		}
            	}else{
            		node.addNode(makeNotTagNode(tem.text, tem.type));
            	}

            } else if (tem.tagType == 3) {
                node.addNode(makeTagNode(tem));

            } else if (tem.tagType == 2) {
                // The first end tag met must close ele; names are compared case-sensitively, so
                // <a><b></a> fails while b is being scanned.
                if (tem.tagName.equals( ele.tagName)) {
                    tem.indexInTheList = i;
                    return tem;
                }
                throw new XmlSyntaxException("endTag </" + tem.tagName + " 之前没有开始节点");

            } else {
            	
            	TagNode newNode = makeTagNode(tem);
                node.addNode(newNode);
                Element newEd = getEndTagElement(list, i, tem, newNode, trimText);
                if (newEd == null) {
                    throw new XmlSyntaxException("Tag <" + tem.tagName + "> 没有找到对应的endTag");
                }
                // Jumps to the child's end token; the loop's i++ then moves past it.
                i = newEd.indexInTheList;
            }
        }
        return null;
    }    
    
    private static TagNode makeTagNode(Element ele) {
        TagNode node = new TagNode();
        node.setTagName(ele.tagName);
        if (ele.attrs != null) {
            node.setAttributes(ele.attrs);
        }
        return node;
    }

    /**
     * Maps token type numbers 1 to 4 to text, comment, CDATA and DTD nodes; any other number
     * throws XmlSyntaxException.
     */
    private static AbstractNode makeNotTagNode(String text, int elemType) {
        if (1 == elemType) {
            return new TextNode(text);
            
        } else if (2 == elemType) {
            return new CommentNode(text);
            
        } else if (3 == elemType) {
            return new CDataNode(text);
        }else if (4 == elemType) {
        	return new DTDNode(text);
        }
        throw new XmlSyntaxException("节点类型:" + elemType + " 不存在！");
    }
}
