/*
 * Reads a RowDef element's Height text into a DefSize on a MetaRowDef and writes its string form
 * back.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RowDef element.
 */
public class MetaRowDefAction extends BaseDomAction<MetaRowDef> {

	@Override
	public void load(Document document, Element element, MetaRowDef meta, int runType) {
		String sHeight = DomHelper.readAttr(element, "Height", "");
		// An empty or missing Height is not parsed, so the height keeps its prior value.
		if (!sHeight.isEmpty()) {
			meta.setHeight(DefSize.parse(sHeight));
		}
	}

	@Override
	public void save(Document document, Element element, MetaRowDef meta, int runType) {
		// No Height attribute is written while the height is null.
		if (meta.getHeight() != null) {
			DomHelper.writeAttr(element, "Height", meta.getHeight().toString(), "");
		}
	}
}
