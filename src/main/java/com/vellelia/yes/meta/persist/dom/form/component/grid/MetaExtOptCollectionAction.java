/*
 * Persistence hook for an extra-option collection whose load and save bodies are both empty, so
 * neither the object nor the element changes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtOptCollectionAction extends BaseDomAction<MetaExtOptCollection> {

	@Override
	public void load(Document doc, Element ele, MetaExtOptCollection obj,
			int runtimeType) {
		
	}

	@Override
	public void save(Document doc, Element ele, MetaExtOptCollection obj,
			int runtimeType) {
		
	}
}
