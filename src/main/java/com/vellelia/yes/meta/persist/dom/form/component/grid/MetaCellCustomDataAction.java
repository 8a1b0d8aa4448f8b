package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.grid.MetaCellCustomData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The CellCustomData element carries no attributes of its own; its children go through the action map.
 */
public class MetaCellCustomDataAction extends BaseDomAction<MetaCellCustomData> {

	/**
	 * Reads nothing, so any attribute placed on this element is dropped on load.
	 */
	@Override
	public void load(Document document, Element element, MetaCellCustomData meta, int runType) {

	}

	/**
	 * Writes no attributes; only the children carry data for this element.
	 */
	@Override
	public void save(Document document, Element element, MetaCellCustomData meta, int runType) {

	}
}
