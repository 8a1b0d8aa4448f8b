/*
 * Reads a LayoutRow element's Height text as a DefSize into a MetaLayoutRow and writes its string
 * form back on save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LayoutRow element.
 */
public class MetaLayoutRowAction extends BaseDomAction<MetaLayoutRow> {

	@Override
	public void load(Document document, Element element, MetaLayoutRow meta, int runType) {
		String sHeight = DomHelper.readAttr(element, "Height", "");
		// A missing or empty Height leaves the height unchanged instead of parsing empty text.
		if (!sHeight.isEmpty()) {
			meta.setHeight(DefSize.parse(sHeight));
		}
	}

	@Override
	public void save(Document document, Element element, MetaLayoutRow meta, int runType) {
		// While the height is null, no Height attribute is written.
		if (meta.getHeight() != null) {
			DomHelper.writeAttr(element, "Height", meta.getHeight().toString(), "");
		}
	}
}
