/*
 * Binds a message-collection element to MetaMessageCollection without handling attributes: load
 * leaves obj as it was and save writes nothing to the element.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.message;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessageCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMessageCollectionAction extends BaseDomAction<MetaMessageCollection> {
	@Override
	public void load(Document document, Element element, MetaMessageCollection obj, int runType) {
		// do nothing
	}

	@Override
	public void save(Document document, Element element, MetaMessageCollection obj, int runType) {
		// do nothing
	}
}
