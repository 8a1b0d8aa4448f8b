/*
 * Extends the script base mapping with a RowAreaExpand element's Start and Count integers, both
 * defaulting to 0 in each direction. Load and save each run the base class step first, so the
 * inherited part is read and written before these two attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaRowAreaExpand;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RowAreaExpand element.
 */
public class MetaRowAreaExpandAction extends MetaBaseScriptAction<MetaRowAreaExpand> {

	@Override
	public void load(Document document, Element element, MetaRowAreaExpand meta, int runType) {
		// The base step runs before the own attributes, the same order save uses.
		super.load(document, element, meta, runType);
		meta.setStart(DomHelper.readAttr(element, "Start", 0));
		meta.setCount(DomHelper.readAttr(element, "Count", 0));
	}

	@Override
	public void save(Document document, Element element, MetaRowAreaExpand meta, int runType) {
		// Base attributes go out first, matching the order load reads them.
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Start", meta.getStart(), 0);
		DomHelper.writeAttr(element, "Count", meta.getCount(), 0);
	}
}
