/*
 * Reads a LayoutColumn element's Width as a DefSize into a MetaLayoutColumn and writes its string
 * form back.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LayoutColumn element.
 */
public class MetaLayoutColumnAction extends BaseDomAction<MetaLayoutColumn> {

	@Override
	public void load(Document document, Element element, MetaLayoutColumn meta, int runType) {
		String sWidth = DomHelper.readAttr(element, "Width", "");
		// Empty Width text is not handed to DefSize.parse, so the width stays as it was.
		if (!sWidth.isEmpty()) {
			meta.setWidth(DefSize.parse(sWidth));
		}
	}

	@Override
	public void save(Document document, Element element, MetaLayoutColumn meta, int runType) {
		// A null width writes no Width attribute at all.
		if (meta.getWidth() != null) {
			DomHelper.writeAttr(element, "Width", meta.getWidth().toString(), "");
		}
	}
}
