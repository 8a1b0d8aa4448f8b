/*
 * Both load and save have empty bodies, so a custom parameter collection element is neither read
 * into nor written from its meta object by this action.
 */
package com.vellelia.yes.meta.persist.dom.form.component;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.MetaCustomParaCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCustomParaCollectionAction extends BaseDomAction<MetaCustomParaCollection> {

	@Override
	public void load(Document doc, Element element, MetaCustomParaCollection obj, int runType) {

	}

	@Override
	public void save(Document doc, Element element, MetaCustomParaCollection obj, int runType) {

	}

}
