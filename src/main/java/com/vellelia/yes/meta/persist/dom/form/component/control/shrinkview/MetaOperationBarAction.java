package com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaOperationBar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The OperationBar element carries no attributes of its own; its children go through the action map.
 */
public class MetaOperationBarAction extends BaseDomAction<MetaOperationBar> {

	/**
	 * Nothing is read or written at this level; the meta is left exactly as passed in.
	 */
	@Override
	public void load(Document document, Element element, MetaOperationBar meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaOperationBar meta, int runType) {

	}
}
