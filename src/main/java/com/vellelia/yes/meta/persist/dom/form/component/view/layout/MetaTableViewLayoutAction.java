/*
 * Persists a table view layout using only MetaComponentAction: load and save delegate to the
 * superclass, so the element carries the common component attributes and nothing specific to a
 * table view is read or written here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableViewLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableViewLayoutAction extends MetaComponentAction<MetaTableViewLayout> {	
	@Override
	public void load(Document document, Element element, MetaTableViewLayout meta, int runType) {
		super.load(document, element, meta, runType);
	}

	@Override
	public void save(Document document, Element element, MetaTableViewLayout meta, int runType) {
		super.save(document, element, meta, runType);
	}
}
