/*
 * Element callbacks for DesignEntrySAXScan that react to no element and never ask the reader to
 * stop. Parsing with it walks the whole document and leaves no data behind.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class DesignEntrySAXListener implements IDomSAXReaderListener {
	
	private DesignEntrySAXScan scan;
	
	DesignEntrySAXListener(DesignEntrySAXScan scan){
		this.scan = scan;
	}

	@Override
	public void startElement(Object allDoc, String namespaceURI, String localName, String qName, String expName, Attributes att) {

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

	}

	@Override
	public boolean stopParse(boolean added, String allContentString) {
		// Always false, so the reader never ends parsing early.
		return false;
	}

}
