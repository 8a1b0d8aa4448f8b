/*
 * Provides empty load and save for MetaBasicParameter, so handling such an element through this
 * action changes neither the model nor the element's attributes.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaBasicParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaBasicParameterAction extends BaseDomAction<MetaBasicParameter> {

	@Override
	public void load(Document doc, Element node, MetaBasicParameter meta,
			int runType) {
	}

	@Override
	public void save(Document doc, Element node, MetaBasicParameter meta,
			int runType) {
	}

}
