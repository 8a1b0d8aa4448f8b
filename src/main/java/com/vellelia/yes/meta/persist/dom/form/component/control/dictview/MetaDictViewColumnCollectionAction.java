package com.vellelia.yes.meta.persist.dom.form.component.control.dictview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictViewColumnCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The DictViewColumnCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaDictViewColumnCollectionAction extends BaseDomAction<MetaDictViewColumnCollection> {

	/**
	 * No attributes to read; each column is loaded by its own action.
	 */
	@Override
	public void load(Document document, Element element, MetaDictViewColumnCollection meta, int runType) {

	}

	/**
	 * Writes nothing; only the child columns appear under this element.
	 */
	@Override
	public void save(Document document, Element element, MetaDictViewColumnCollection meta, int runType) {

	}
}
