/*
 * Ties MetaProgressItemCollection into the DOM action hierarchy. Its load and save leave both the
 * element and the object unchanged.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.progressindicator;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaProgressItemCollectionAction extends BaseDomAction<MetaProgressItemCollection> {

	@Override
	public void load(Document doc, Element ele, MetaProgressItemCollection metaObj, int version) {
	}

	@Override
	public void save(Document doc, Element ele, MetaProgressItemCollection metaObj, int version) {
	}

}
