package com.vellelia.yes.meta.persist.dom.form.component.control.moduleeditor;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.moduleeditor.MetaModuleItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ModuleItemCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaModuleItemCollectionAction extends BaseDomAction<MetaModuleItemCollection> {

	@Override
	public void load(Document document, Element element, MetaModuleItemCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaModuleItemCollection meta, int runType) {

	}
}
