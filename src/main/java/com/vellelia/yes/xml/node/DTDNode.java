/*
 * Keeps the text of a document type declaration; it produces no XML output, because toXml returns
 * null.
 */
package com.vellelia.yes.xml.node;

import com.vellelia.yes.xml.parse.Element;

public class DTDNode extends AbstractNode {


	public DTDNode(String text, final Element element) {
		super(text,element);
	}

	public DTDNode(String text) {
		this(text, null);
	}

	@Override
	public String toXml(int level) {
		return null;
	}

	@Override
	public AbstractNode clone() {
		// Copies only the text.
		return new DTDNode(this.getText(),null);
	}

	@Override
	public boolean hasPrimaryAttribute() {
		return false;
	}
}
