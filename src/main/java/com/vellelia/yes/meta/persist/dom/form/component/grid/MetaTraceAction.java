/*
 * Maps a Trace element's Condition and Caption strings onto a MetaTrace on top of the base script
 * handling, which runs first in each direction. Both strings default to empty when loading and
 * saving.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Trace element.
 */
public class MetaTraceAction extends MetaBaseScriptAction<MetaTrace> {

	@Override
	public void load(Document document, Element element, MetaTrace meta, int runType) {
		super.load(document, element, meta, runType);
		// Condition is stored as the raw attribute text; no parsing happens here.
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTrace meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
