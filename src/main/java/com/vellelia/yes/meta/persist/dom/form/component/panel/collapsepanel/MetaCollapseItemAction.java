package com.vellelia.yes.meta.persist.dom.form.component.panel.collapsepanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The CollapseItem element carries no attributes of its own; its children go through the action map.
 */
public class MetaCollapseItemAction extends BaseDomAction<MetaCollapseItem> {

	/**
	 * Reads nothing, so any attribute placed on this element is dropped on load.
	 */
	@Override
	public void load(Document document, Element element, MetaCollapseItem meta, int runType) {

	}

	/**
	 * Writes no attributes; only the children carry data for this element.
	 */
	@Override
	public void save(Document document, Element element, MetaCollapseItem meta, int runType) {

	}
}
