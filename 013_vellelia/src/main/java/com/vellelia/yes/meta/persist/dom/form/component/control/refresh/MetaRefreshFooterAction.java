package com.vellelia.yes.meta.persist.dom.form.component.control.refresh;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshFooter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The RefreshFooter element carries no attributes of its own; its children go through the action map.
 */
public class MetaRefreshFooterAction extends BaseDomAction<MetaRefreshFooter> {

	@Override
	public void load(Document document, Element element, MetaRefreshFooter meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaRefreshFooter meta, int runType) {

	}
}
