/*
 * Maps the Width and MinWidth attributes of a ColumnDef element to DefSize values on a
 * MetaColumnDef and back. Each size is parsed on load only when its text is non-empty and written
 * on save only when it is non-null, so the two sizes are handled independently.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ColumnDef element.
 */
public class MetaColumnDefAction extends BaseDomAction<MetaColumnDef> {

	@Override
	public void load(Document document, Element element, MetaColumnDef meta, int runType) {
		String sWidth = DomHelper.readAttr(element, "Width", "");
		// An empty Width leaves the width unset; MinWidth is still read below.
		if (!sWidth.isEmpty()) {
			meta.setWidth(DefSize.parse(sWidth));
		}
		String sMinWidth = DomHelper.readAttr(element, "MinWidth", "");
		if (!sMinWidth.isEmpty()) {
			meta.setMinWidth(DefSize.parse(sMinWidth));
		}
	}

	@Override
	public void save(Document document, Element element, MetaColumnDef meta, int runType) {
		if (meta.getWidth() != null) {
			DomHelper.writeAttr(element, "Width", meta.getWidth().toString(), "");
		}
		if (meta.getMinWidth() != null) {
			DomHelper.writeAttr(element, "MinWidth", meta.getMinWidth().toString(), "");
		}
	}
}
