/*
 * Holds a MetaQuery's SQL text as the CDATA content of its element instead of in an attribute.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaQueryAction extends BaseDomAction<MetaQuery> {

	@Override
	public void load(Document doc, Element element, MetaQuery meta,
			int runType) {
		// The SQL is trimmed of surrounding whitespace, and intern lets equal SQL strings share a
		// single instance.
		meta.setSQL(DomHelper.readCDATAContent(element).trim().intern());
	}

	@Override
	public void save(Document doc, Element element, MetaQuery meta,
			int runType) {
		DomHelper.writeCDATAContent(doc, element, meta.getSQL());
	}

}
