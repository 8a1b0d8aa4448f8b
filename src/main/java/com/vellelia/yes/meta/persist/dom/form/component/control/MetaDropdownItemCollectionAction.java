package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The DropdownItemCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaDropdownItemCollectionAction extends BaseDomAction<MetaDropdownItemCollection> {

	/**
	 * Both bodies are empty, so nothing on the collection element itself is read or written.
	 */
	@Override
	public void load(Document document, Element element, MetaDropdownItemCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaDropdownItemCollection meta, int runType) {

	}
}
