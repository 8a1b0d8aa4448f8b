package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.grid.MetaRowGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The RowGroup element carries no attributes of its own; its children go through the action map.
 */
public class MetaRowGroupAction extends BaseDomAction<MetaRowGroup> {

	/**
	 * Reads nothing, so any attribute placed on this element is dropped on load.
	 */
	@Override
	public void load(Document document, Element element, MetaRowGroup meta, int runType) {

	}

	/**
	 * Writes no attributes; only the children carry data for this element.
	 */
	@Override
	public void save(Document document, Element element, MetaRowGroup meta, int runType) {

	}
}
