/*
 * Gives MetaTableSourceCollection a DOM action with empty load and save bodies, so the object and
 * its element exchange no attributes in either direction.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaTableSourceCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableSourceCollectionAction extends BaseDomAction<MetaTableSourceCollection> {

	@Override
	public void load(Document document, Element element, MetaTableSourceCollection object, int version) {

	}

	@Override
	public void save(Document document, Element element, MetaTableSourceCollection object, int version) {

	}

}
