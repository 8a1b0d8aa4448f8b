package com.vellelia.yes.meta.persist.dom.form.component;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.MetaEmbedVarCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The VarCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaEmbedVarCollectionAction extends BaseDomAction<MetaEmbedVarCollection> {

	/**
	 * Both bodies are empty, so attributes on this element are dropped on a round trip.
	 */
	@Override
	public void load(Document document, Element element, MetaEmbedVarCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaEmbedVarCollection meta, int runType) {

	}
}
