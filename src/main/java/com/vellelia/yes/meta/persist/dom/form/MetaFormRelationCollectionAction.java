package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The FormRelationCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaFormRelationCollectionAction extends BaseDomAction<MetaFormRelationCollection> {

	/**
	 * Both methods stay empty; an attribute added here needs the matching write in save with the
	 * same default.
	 */
	@Override
	public void load(Document document, Element element, MetaFormRelationCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaFormRelationCollection meta, int runType) {

	}
}
