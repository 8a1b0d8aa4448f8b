/*
 * Registers MetaDataBindingCollection with the BaseDomAction load and save pair. Both methods are
 * empty, so neither the element nor the collection is read or changed here.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.MetaDataBindingCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataBindingCollectionAction extends BaseDomAction<MetaDataBindingCollection> {

	@Override
	public void load(Document document, Element element, MetaDataBindingCollection meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaDataBindingCollection meta, int runType) {
	}
}
