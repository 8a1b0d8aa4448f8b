/*
 * Both methods are empty, so a grid designer property collection gains nothing from the element
 * and writes nothing to it.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerPropCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridDesignerPropCollectionAction extends BaseDomAction<MetaGridDesignerPropCollection> {
	public void load(Document document, Element element, MetaGridDesignerPropCollection propIntf, int runType) {
	}

	public void save(Document document, Element element, MetaGridDesignerPropCollection propIntf, int runType) {
	}
}
