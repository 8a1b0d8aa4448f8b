/*
 * Registered for the ParaTable tag; load and save are both empty, so no attributes move between a
 * ParaTable element and the MetaParaTable.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.commondef.MetaParaTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaParaTableAction extends BaseDomAction<MetaParaTable> {

	@Override
	public void save(Document doc, Element element, MetaParaTable o, int runType) {
	}
	
	@Override
	public void load(Document doc, Element element, MetaParaTable o, int runType) {
	}
	
}
