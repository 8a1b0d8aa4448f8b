/*
 * Registers MetaEventHandlerCollection with the BaseDomAction load and save pair. Both methods are
 * empty, so neither the element nor the collection is read or changed here.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.MetaEventHandlerCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEventHandlerCollectionAction extends BaseDomAction<MetaEventHandlerCollection> {

	@Override
	public void load(Document document, Element element, MetaEventHandlerCollection meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaEventHandlerCollection meta, int runType) {
	}

}
