package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.MetaUICalcExprCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The UICalcExprCollection element carries no attributes of its own; its children go through the action map.
 */
public class MetaUICalcExprCollectionAction extends BaseDomAction<MetaUICalcExprCollection> {

	/**
	 * Nothing is read or written here, so attributes set on the collection element itself are not
	 * kept.
	 */
	@Override
	public void load(Document document, Element element, MetaUICalcExprCollection meta, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaUICalcExprCollection meta, int runType) {

	}
}
