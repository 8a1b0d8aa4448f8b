/*
 * Plugs MetaTableRowCollection into the DOM load/save action scheme of BaseDomAction, but both
 * overrides have empty bodies, so the element's attributes are neither read into nor written from
 * the meta object.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableRowCollectionExtAction extends BaseDomAction<MetaTableRowCollection> {

	public MetaTableRowCollectionExtAction() {
		super();
	}

	@Override
	public void load(Document domDocument, Element defNode, MetaTableRowCollection meta, int runType) {
	}

	@Override
	public void save(Document domDocument, Element defNode, MetaTableRowCollection meta, int runType) {
	}
}
