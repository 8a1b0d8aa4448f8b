package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The item filters of a dictionary control stand straight under the control's element; the
 * collection has no attributes of its own, so load and save do nothing.
 */
public class MetaItemFilterCollectionAction extends BaseDomAction<MetaItemFilterCollection> {
	/**
	 * The collection has no attributes; each ItemFilter element is read by MetaItemFilterAction.
	 */
	@Override
	public void load(Document document, Element element, MetaItemFilterCollection meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaItemFilterCollection meta, int runType) {
	}
}
