package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ColumnDef element carries no attributes of its own; its children go through the action map.
 */
public class MetaColumnDefAction extends BaseDomAction<MetaColumnDef> {

	@Override
	public void load(Document document, Element element, MetaColumnDef meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaColumnDef meta, int runType) {

	}
}
