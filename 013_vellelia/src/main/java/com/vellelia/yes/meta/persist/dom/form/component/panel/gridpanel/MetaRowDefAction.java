package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The RowDef element carries no attributes of its own; its children go through the action map.
 */
public class MetaRowDefAction extends BaseDomAction<MetaRowDef> {

	@Override
	public void load(Document document, Element element, MetaRowDef meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaRowDef meta, int runType) {

	}
}
