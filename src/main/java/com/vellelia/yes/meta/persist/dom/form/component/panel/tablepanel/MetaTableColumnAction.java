/*
 * Converts a table column's Width attribute to and from a DefSize.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.tablepanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableColumnAction extends BaseDomAction<MetaTableColumn> {

	@Override
	public void load(Document document, Element element, MetaTableColumn meta, int runType) {
		// A missing Width is read as the empty string and handed to DefSize.parse, so what an
		// unset width becomes depends on that parser.
		meta.setWidth(DefSize.parse(DomHelper.readAttr(element, "Width", "")));
	}

	@Override
	public void save(Document document, Element element, MetaTableColumn meta, int runType) {
		DefSize size = meta.getWidth();
		// Width is written only when a DefSize is set; for a null width this method adds no Width
		// attribute.
		if (size != null) {
			DomHelper.writeAttr(element, "Width", size.toString(), "");
		}
	}
}
