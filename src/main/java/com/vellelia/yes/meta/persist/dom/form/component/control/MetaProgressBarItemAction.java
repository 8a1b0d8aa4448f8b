/*
 * Maps one progress bar item between its element and its meta object. Load copies the StartPos,
 * EndPos and Color attributes into the item. Save writes the same three attributes back in the
 * same order, so each value that load reads has a matching write.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBarItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the StartPos, EndPos and Color attributes of a ProgressBarItem element.
 */
public class MetaProgressBarItemAction extends BaseDomAction<MetaProgressBarItem> {

	@Override
	public void load(Document document, Element element, MetaProgressBarItem meta, int runType) {
		// StartPos and EndPos are read as ints with 0 as the default, and Color is read as text
		// with an empty default; save passes the same defaults.
		meta.setStartPos(DomHelper.readAttr(element, MetaConstants.PROGRESSBARITEM_STARTPOS, 0));
		meta.setEndPos(DomHelper.readAttr(element, MetaConstants.PROGRESSBARITEM_ENDPOS, 0));
		meta.setColor(DomHelper.readAttr(element, MetaConstants.PROGRESSBARITEM_COLOR, ""));
	}

	@Override
	public void save(Document document, Element element, MetaProgressBarItem meta, int runType) {
		DomHelper.writeAttr(element, MetaConstants.PROGRESSBARITEM_STARTPOS, meta.getStartPos(), 0);
		DomHelper.writeAttr(element, MetaConstants.PROGRESSBARITEM_ENDPOS, meta.getEndPos(), 0);
		DomHelper.writeAttr(element, MetaConstants.PROGRESSBARITEM_COLOR, meta.getColor(), "");
	}
}
