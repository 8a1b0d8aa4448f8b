/*
 * Leaf node holding plain text: it renders the text unchanged at any level, reports no primary
 * attribute, and clones without its parsed element.
 */
package com.vellelia.yes.xml.node;

import com.vellelia.yes.xml.parse.Element;

/**
 * 文本节点
 */
public class TextNode extends AbstractNode {

	public TextNode(String text, Element element) {
		super(text, element);
	}

	public TextNode(String text) {
		this(text, null);
	}

	@Override
	public String toXml(int level) {
		return super.getText();
	}

	@Override
	public AbstractNode clone() {
		return new TextNode(this.text, null);
	}

	@Override
	public boolean hasPrimaryAttribute() {
		return false;
	}
}
