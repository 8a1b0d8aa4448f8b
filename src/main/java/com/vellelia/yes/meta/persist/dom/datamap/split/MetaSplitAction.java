/*
 * Moves the integer Type attribute of a split element into and out of a MetaSplit.
 */
package com.vellelia.yes.meta.persist.dom.datamap.split;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Split element.
 */
public class MetaSplitAction extends BaseDomAction<MetaSplit> {

	@Override
	public void load(Document document, Element element, MetaSplit meta, int runType) {
		// This uses readInt with a boxed Integer.valueOf(-1) default rather than the readAttr int
		// overload the other actions use. Save passes the same boxed -1.
		meta.setType(DomHelper.readInt(element, "Type", Integer.valueOf(-1)));
	}

	@Override
	public void save(Document document, Element element, MetaSplit meta, int runType) {
		// The boxed -1 default here matches the one load reads with.
		DomHelper.writeAttr(element, "Type", meta.getType(), Integer.valueOf(-1));
	}
}
