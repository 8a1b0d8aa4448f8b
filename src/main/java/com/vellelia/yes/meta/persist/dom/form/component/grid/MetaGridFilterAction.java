/*
 * Maps a GridFilter element's OptSign and FilterDependency attributes onto a MetaGridFilter and
 * back. Load and save handle the same two attributes with the same defaults, so a saved element
 * reloads to the values it came from.
 */
package com.vellelia.yes.meta.persist.dom.form.component.grid;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a GridFilter element.
 */
public class MetaGridFilterAction extends BaseDomAction<MetaGridFilter> {

	@Override
	public void load(Document document, Element element, MetaGridFilter meta, int runType) {
		// OptSign falls back to 0 when the element gives no value for it.
		meta.setOptSign(DomHelper.readAttr(element, "OptSign", 0));
		meta.setFilterDependency(DomHelper.readAttr(element, "FilterDependency", ""));
	}

	@Override
	public void save(Document document, Element element, MetaGridFilter meta, int runType) {
		// Save passes the load defaults, 0 and the empty string, as its defaults too.
		DomHelper.writeAttr(element, "OptSign", meta.getOptSign(), 0);
		DomHelper.writeAttr(element, "FilterDependency", meta.getFilterDependency(), "");
	}
}
