/*
 * Moves the SQL of a MetaQueryAdministrator between the model and the CDATA content of its
 * element; load trims it, and save writes it as stored.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaQueryAdministrator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaQueryAdministratorAction extends BaseDomAction<MetaQueryAdministrator> {

	@Override
	public void load(Document doc, Element element, MetaQueryAdministrator meta,
			int runType) {
		// Leading and trailing whitespace, such as line breaks around the CDATA block, is removed,
		// so only the statement text reaches the model.
		meta.setSQL(DomHelper.readCDATAContent(element).trim());
	}

	@Override
	public void save(Document doc, Element element, MetaQueryAdministrator meta,
			int runType) {
		DomHelper.writeCDATAContent(doc, element, meta.getSQL());
	}

}
