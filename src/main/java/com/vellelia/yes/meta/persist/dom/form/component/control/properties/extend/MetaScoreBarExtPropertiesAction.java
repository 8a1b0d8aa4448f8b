/*
 * Copies four score-bar attributes from an extending form's element onto its properties object.
 * Each read passes null as its default and every setter runs on each load, so no fallback number
 * or flag is made up.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaScoreBarProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaScoreBarExtPropertiesAction extends DomPropertiesAction<MetaScoreBarProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaScoreBarProperties meta, int runType) {
		// Count uses readInt with a null default rather than a number, so a missing attribute does
		// not turn into a count such as 0.
		meta.setCount(DomHelper.readInt(element, "Count", null));
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String) null));
		meta.setSelectIcon(DomHelper.readAttr(element, "SelectIcon", (String) null));
		// readBool with a null default gives SupportHalf three states: true, false or not given.
		meta.setSupportHalf(DomHelper.readBool(element, "SupportHalf", null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaScoreBarProperties meta, int runType) {

	}
}
