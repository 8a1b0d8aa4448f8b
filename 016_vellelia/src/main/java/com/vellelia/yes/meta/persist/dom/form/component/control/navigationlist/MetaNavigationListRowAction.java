package com.vellelia.yes.meta.persist.dom.form.component.control.navigationlist;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationListRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The NavigationListRow element carries no attributes of its own; its children go through the action map.
 */
public class MetaNavigationListRowAction extends BaseDomAction<MetaNavigationListRow> {

	@Override
	public void load(Document document, Element element, MetaNavigationListRow meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaNavigationListRow meta, int runType) {

	}
}
