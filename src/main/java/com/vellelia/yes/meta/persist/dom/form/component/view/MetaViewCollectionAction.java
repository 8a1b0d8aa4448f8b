/*
 * Gives a view collection an action whose load and save do nothing, so the collection element
 * contributes no attributes of its own when read or written.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaViewCollectionAction extends BaseDomAction<MetaViewCollection> {
	@Override
	public void load(Document document, Element element, MetaViewCollection meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaViewCollection meta, int runType) {
	}
}
