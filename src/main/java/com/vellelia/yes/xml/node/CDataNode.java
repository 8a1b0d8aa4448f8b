/*
 * Holds raw text that toXml wraps in CDATA markers after the indent, without escaping it.
 */
package com.vellelia.yes.xml.node;

import com.vellelia.yes.xml.parse.Element;

public class CDataNode extends AbstractNode {

	public CDataNode(String text, final Element element) {
		super(text,element);

	}

	public CDataNode(String text) {
		this(text, null);
	}

	@Override
	public String toXml(int level) {
		
		StringBuilder sb = new StringBuilder();
		this.appendLevelBlank(sb, level);
		sb.append("<![CDATA[").append(this.getText()).append("]]>");
		return sb.toString();
	}

	@Override
	public AbstractNode clone() {
		// The copy has no parser Element, so TagNode.addNode treats it as built by hand.
		return new CDataNode(this.getText() , null);
	}

	@Override
	public boolean hasPrimaryAttribute() {
		return false;
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
