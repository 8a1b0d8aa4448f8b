/*
 * Builds one CustomServiceIDs entry per element while SAX parses. startElement opens an entry or a
 * text buffer, characters fills the buffer, and endElement files the trimmed service ID or the
 * finished entry. current and text carry the parser's state between these calls, so getObjList is
 * complete only after parsing ends.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of CustomBindingServices.xml: each CustomServiceIDs element (attributes CustomKey and
 * Caption) gives one entry, its ServiceID children the service IDs bound to that custom key, e.g.
 * {@code <CustomServiceIDs CustomKey="G1,Add" Caption="Add"><ServiceID>S1</ServiceID></CustomServiceIDs>}.
 */
class CustomBindingServicesHandler extends DefaultHandler {
	private final List<CustomServiceIDs> objList = new ArrayList<>();
	private CustomServiceIDs current = null;
	private StringBuilder text = null;

	public List<CustomServiceIDs> getObjList() {
		return objList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("CustomServiceIDs".equals(qName)) {
			current = new CustomServiceIDs();
			current.customKey = attributes.getValue("CustomKey");
			current.caption = attributes.getValue("Caption");
		} else if ("ServiceID".equals(qName) && current != null) {
			// A ServiceID outside any CustomServiceIDs leaves text null, so its content is
			// dropped.
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one element's text over several calls, so the text is appended until
		// endElement.
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("ServiceID".equals(qName) && text != null) {
			String id = text.toString().trim();
			// Blank IDs, e.g. a ServiceID holding only spaces, are skipped.
			if (!id.isEmpty()) {
				current.serviceIDs.add(id);
			}
			text = null;
		} else if ("CustomServiceIDs".equals(qName) && current != null) {
			objList.add(current);
			current = null;
		}
	}
}
