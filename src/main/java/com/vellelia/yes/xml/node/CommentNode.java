/*
 * Holds an XML comment's text and writes it between comment markers at the indent for its nesting
 * level; clones keep only the text.
 */
package com.vellelia.yes.xml.node;

import com.vellelia.yes.xml.parse.Element;

/**
 * XML comment written as <!--text--> at the given indent.
 */
public class CommentNode extends AbstractNode {


	public CommentNode(String text, final Element element) {
		super(text,element);
	}

	public CommentNode(String text) {
		this(text, null);
	}

	@Override
	public String toXml(int level) {
		
		StringBuilder sb = new StringBuilder();
		// TagNode passes its own level plus one, so the comment lines up with sibling tags.
		this.appendLevelBlank(sb, level);
		sb.append("<!--").append(this.getText()).append("-->");
		return sb.toString();
	}

	@Override
	public AbstractNode clone() {
		return new CommentNode(this.getText(),null);
	}

	@Override
	public boolean hasPrimaryAttribute() {
		return false;
	}
	
}
