package com.vellelia.yes.meta.persist.dom.form.component.control.listlayoutview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayoutCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The RowLayoutCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaRowLayoutCollectionAction extends BaseDomAction<MetaRowLayoutCollection> {

	/**
	 * No attributes to read; each row layout is loaded by its own action.
	 */
	@Override
	public void load(Document document, Element element, MetaRowLayoutCollection meta, int runType) {

	}

	/**
	 * Writes nothing; only the child row layouts appear under this element.
	 */
	@Override
	public void save(Document document, Element element, MetaRowLayoutCollection meta, int runType) {

	}
}
