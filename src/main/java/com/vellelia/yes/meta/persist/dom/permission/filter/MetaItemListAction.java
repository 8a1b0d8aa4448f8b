/*
 * Action for an item list; its load and save are empty, so the list element's own attributes are
 * ignored.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.permission.filter.MetaItemList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaItemListAction extends BaseDomAction<MetaItemList> {
	@Override
	public void load(Document doc, Element ele, MetaItemList mil, int runType) {
	}

	@Override
	public void save(Document doc, Element ele, MetaItemList mil, int runType) {
	}
}
