/*
 * SAX listener that adds a leaf ResItem to the ResFold given as context for each StringTable
 * element, but only when the resource's full type contains the key of some configured language.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;

import org.xml.sax.Attributes;

final class ResI18NStringListener implements IDomSAXReaderListener {
	private ResI18NScanLoad owner;	
	private String fullType;
	private String resource;
	
	ResI18NStringListener(ResI18NScanLoad owner, String fullType, String resource) {
		this.owner = owner;
		this.fullType = fullType;
		this.resource = resource;
	}
		
	@Override
	public void startElement(Object context, String uri, String localName, String qName, String tagName, Attributes attributes) {
		boolean found = false;
		// With no language config, found stays false and nothing is added.
		MetaLangConfig lc = owner.solution.getLangConfig();

		if (lc != null) {
			int size = lc.size();
			for(int i=0; i<size; i++) {
				MetaLang lang = lc.get(i);
				String key = lang.getKey();
				// A plain substring test: a key such as en matches any full type containing those
				// letters.
				if (fullType.contains(key)) {
					found = true;
					break;
				}
			}
		}
		
		if (found && "StringTable".equals(tagName)) {
			// The context must be a ResFold, or this cast throws.
			ResFold resFold = (ResFold) context;
			// The full type serves as both the item's key and its caption.
			ResItem item = new ResItem(fullType, fullType, 3);
			item.setResource(resource);
			resFold.addItem(item);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {		
		
	}
	
	@Override
	public boolean stopParse(boolean hasParent, String localName) {
		return true;
	}
	
}
