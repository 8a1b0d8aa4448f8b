package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPriceLabelItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The PriceItemCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaPriceLabelItemCollectionAction extends BaseDomAction<MetaPriceLabelItemCollection> {

	/**
	 * Nothing is read or written here. Any attribute added to load needs a matching write in save
	 * to survive a round trip.
	 */
	@Override
	public void load(Document document, Element element, MetaPriceLabelItemCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaPriceLabelItemCollection meta, int runType) {

	}
}
