/*
 * Gives a map event collection a DOM action whose load and save are empty, so its element's
 * attributes are neither read nor written here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.map;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEventCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMapEventCollectionAction extends BaseDomAction<MetaMapEventCollection> {
	@Override
	public void load(Document document, Element element, MetaMapEventCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaMapEventCollection meta, int runType) {

	}
}
