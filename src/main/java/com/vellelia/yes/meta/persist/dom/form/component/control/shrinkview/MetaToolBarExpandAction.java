package com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaToolBarExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ToolBarExpand element carries no attributes of its own; its children go through the action map.
 */
public class MetaToolBarExpandAction extends BaseDomAction<MetaToolBarExpand> {

	/**
	 * Reads nothing, so any attribute placed on this element is dropped on load.
	 */
	@Override
	public void load(Document document, Element element, MetaToolBarExpand meta, int runType) {

	}

	/**
	 * Writes no attributes; only the children carry data for this element.
	 */
	@Override
	public void save(Document document, Element element, MetaToolBarExpand meta, int runType) {

	}
}
