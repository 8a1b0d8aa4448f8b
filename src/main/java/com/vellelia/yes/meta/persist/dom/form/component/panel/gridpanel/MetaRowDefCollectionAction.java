/*
 * Persists the RowHeight and RowGap attributes of a grid panel's row definition collection, both
 * as integers.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRowDefCollectionAction extends BaseDomAction<MetaRowDefCollection> {
	@Override
	public void load(Document document, Element element, MetaRowDefCollection meta, int runType) {
		// Each attribute falls back to 0 when absent, and save hands writeAttr the same 0, so both
		// directions agree on what an unset value is.
		meta.setRowHeight(DomHelper.readAttr(element, "RowHeight", 0));
		meta.setRowGap(DomHelper.readAttr(element, "RowGap", 0));
	}

	@Override
	public void save(Document document, Element element, MetaRowDefCollection meta, int runType) {
		DomHelper.writeAttr(element, "RowHeight", meta.getRowHeight(), 0);
		DomHelper.writeAttr(element, "RowGap", meta.getRowGap(), 0);
	}
}
