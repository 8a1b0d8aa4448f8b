package com.vellelia.yes.meta.persist.dom.form.component.view;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The View element carries no attributes of its own; its children go through the action map.
 */
public class MetaViewAction extends BaseDomAction<MetaView> {

	@Override
	public void load(Document document, Element element, MetaView meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaView meta, int runType) {

	}
}
