/*
 * Gives a table layout an action with empty load and save, so no attributes are read from or
 * written to its element here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableLayout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableLayoutAction extends BaseDomAction<MetaTableLayout> {
	
	@Override
	public void load(Document document, Element element, MetaTableLayout meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaTableLayout meta, int runType) {
	}
}
