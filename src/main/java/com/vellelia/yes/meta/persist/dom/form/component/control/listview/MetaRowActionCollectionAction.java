/*
 * Supplies a DOM action for a row action collection whose load and save do nothing, so no
 * attribute of its element is read or written here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.listview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRowActionCollectionAction extends BaseDomAction<MetaRowActionCollection> {
	@Override
	public void load(Document document, Element element, MetaRowActionCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaRowActionCollection meta, int runType) {

	}
}
