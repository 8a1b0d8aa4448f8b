/*
 * Binds MetaRefFormCollection to its XML element, but the load and save bodies are empty. The
 * collection object is not filled from the element's attributes, and nothing is written back to
 * them.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.multipleform.MetaRefFormCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRefFormCollectionAction extends BaseDomAction<MetaRefFormCollection> {
	
	public MetaRefFormCollectionAction(){
	}

	@Override
	public void load(Document document, Element element, MetaRefFormCollection metaRefFormCollection,
			int refSeq) {
	}

	@Override
	public void save(Document document, Element element, MetaRefFormCollection metaRefFormCollection,
			int refSeq) {
	}

}
