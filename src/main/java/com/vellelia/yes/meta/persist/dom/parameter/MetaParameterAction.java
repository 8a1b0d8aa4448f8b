package com.vellelia.yes.meta.persist.dom.parameter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.parameter.MetaParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Both methods are empty: the Parameter root element carries no attributes of its own; its
 * ParameterID children go through the action map.
 */
public class MetaParameterAction extends BaseDomAction<MetaParameter> {

	/**
	 * There is nothing to read or write at this level. An attribute added to the element must be
	 * handled in both methods.
	 */
	@Override
	public void load(Document document, Element element, MetaParameter meta, int runType) {
	}

	@Override
	public void save(Document document, Element element, MetaParameter meta, int runType) {
	}
}
