/*
 * Registers MetaCarouselItemCollection with the BaseDomAction scheme, yet its save and load bodies
 * are empty. Neither the element nor the collection is read or changed here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCarouselItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCarouselItemCollectionAction extends BaseDomAction<MetaCarouselItemCollection> {

	@Override
	public void save(Document doc, Element ele, MetaCarouselItemCollection meta, int version) {
	}

	@Override
	public void load(Document doc, Element ele, MetaCarouselItemCollection meta, int version) {
	}
	
}
