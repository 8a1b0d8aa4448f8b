/*
 * Gives a table row layout collection an action with empty load and save, so the collection
 * element carries no attributes of its own here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayoutCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableRowLayoutCollectionAction extends BaseDomAction<MetaTableRowLayoutCollection>{

	@Override
	public void load(Document document, Element element, MetaTableRowLayoutCollection meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaTableRowLayoutCollection meta, int runType) {
	}
}
