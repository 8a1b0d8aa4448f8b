/*
 * Binds a table column collection to its XML element without any attributes: load and save are
 * both empty, so the collection element holds no data of its own here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.tablepanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumnCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableColumnCollectionAction extends BaseDomAction<MetaTableColumnCollection>{

	@Override
	public void load(Document document, Element element, MetaTableColumnCollection meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaTableColumnCollection meta, int runType) {
	}
}
