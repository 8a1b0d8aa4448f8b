/*
 * Base of a lightweight XML tree. Each node holds its text, the parser Element it came from (null
 * when built by hand) and a parent link that TagNode's add methods set. Comment nodes found before
 * or after a tag go into two lists, and TagNode.toXml writes them around the node's own XML.
 * Subclasses supply output at an indent level, cloning and the primary-attribute test.
 */
package com.vellelia.yes.xml.node;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.xml.parse.Element;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNode {

	protected String text = null;
	
	private TagNode parent = null;
	private final Element element;
	
	public AbstractNode(String text, final Element element) {
		this.text = text;
		this.element = element;
	}
	
	public String getText() {
		return this.text;
	}
	
	public Element getElement() {
		return element;
	}
	
	public void appendLevelBlank(StringBuilder sbuilder,int level) {
		// Adds four spaces per level, so level 2 gives eight.
		for(int i = 0;i < level ;i ++) {
			sbuilder.append("    ");
		}
	}
	
	public abstract String toXml(int level);
	
	public abstract AbstractNode clone();

	public abstract boolean hasPrimaryAttribute();
	
	public TagNode getParent() {
		return this.parent;
	}
	
	public void setParent(TagNode node) {
		this.parent = node;
	}
	
	/**
	 * True only while no add method has set a parent.
	 */
	public boolean isRoot() {
		return this.parent == null;
	}
	
	// 保存注释
	private List<AbstractNode> preComment = null;//标签之前的注释内容
	private List<AbstractNode> lastComment = null;//标签之后的注释内容
	
	public void addPreComment(List<AbstractNode> preComment) {
		
		if(preComment == null) {
			return;
		}
		
		// The lists are created on first use, so a node without comments returns null from the
		// getters and the comment writers skip it.
		if(this.preComment == null) {
			this.preComment = new ArrayList<AbstractNode>();
		}
		
		
		for(AbstractNode n : preComment) {
			this.preComment.add(n);
		}
	}
	
	public void addLastComment(List<AbstractNode> lastComment) {
		if(lastComment == null) {
			return;
		}
		
		if(this.lastComment == null) {
			this.lastComment = new ArrayList<AbstractNode>();
		}
		
		
		for(AbstractNode n : lastComment) {
			this.lastComment.add(n);
		}
	}
	
	public List<AbstractNode> getPreComment() {
		return this.preComment;
	}
	
	public List<AbstractNode> getLastComment() {
		return this.lastComment;
	}
	
	/**
	 * Escapes & first so that the entities added later are not escaped twice. For example, a<b
	 * becomes a&lt;b. Apostrophes are left as they are.
	 */
	protected String convertSpecialChars(final String txt) {
		String s = txt;
		s = StringUtil.replaceAll(s, "&", "&amp;");
		s = StringUtil.replaceAll(s, "<", "&lt;");
		s = StringUtil.replaceAll(s, ">", "&gt;");
		s = StringUtil.replaceAll(s, "\"", "&quot;");
		return s;
	}
	
}
