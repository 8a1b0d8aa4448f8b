/*
 * Pairs the navigation item collection with a DOM action that does nothing on load or save, so
 * this class neither reads nor writes its element's attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNavigationItemCollectionAction extends BaseDomAction<MetaNavigationItemCollection> {
	@Override
	public void load(Document document, Element element, MetaNavigationItemCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaNavigationItemCollection meta, int runType) {

	}
}
