package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The UICheckRuleCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaUICheckRuleCollectionAction extends BaseDomAction<MetaUICheckRuleCollection> {

	/**
	 * Both bodies are empty, so this element's own attributes never reach the model.
	 */
	@Override
	public void load(Document document, Element element, MetaUICheckRuleCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaUICheckRuleCollection meta, int runType) {

	}
}
