/*
 * Hooks MetaToolBarItemCollection into the BaseDomAction scheme, but both load and save have empty
 * bodies. As a result, neither the element nor the collection is read or changed here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.bar;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBarItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaToolBarItemCollectionAction extends BaseDomAction<MetaToolBarItemCollection> {

	@Override
	public void save(Document doc, Element ele, MetaToolBarItemCollection meta, int version) {
		
	}

	@Override
	public void load(Document doc, Element ele, MetaToolBarItemCollection meta, int version) {
		
	}
	
}
