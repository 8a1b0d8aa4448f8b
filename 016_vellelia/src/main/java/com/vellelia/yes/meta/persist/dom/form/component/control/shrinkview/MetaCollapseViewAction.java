package com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaCollapseView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The CollapseView element carries no attributes of its own; its children go through the action map.
 */
public class MetaCollapseViewAction extends BaseDomAction<MetaCollapseView> {

	@Override
	public void load(Document document, Element element, MetaCollapseView meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaCollapseView meta, int runType) {

	}
}
