/*
 * Attaches a no-op load and save to a layout column collection: neither method touches the element
 * or the meta, so the collection carries no attributes of its own.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaLayoutColumnCollectionAction extends BaseDomAction<MetaLayoutColumnCollection>{

	@Override
	public void load(Document document, Element element, MetaLayoutColumnCollection meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaLayoutColumnCollection meta, int runType) {
	}
}
