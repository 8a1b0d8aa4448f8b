package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The TabItemCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaTabItemCollectionAction extends BaseDomAction<MetaTabItemCollection> {

	/**
	 * Nothing is read or written here. An attribute added to load needs a matching write in save,
	 * or it is lost.
	 */
	@Override
	public void load(Document document, Element element, MetaTabItemCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaTabItemCollection meta, int runType) {

	}
}
