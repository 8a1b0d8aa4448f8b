/*
 * Links MetaConditionTargetCollection to the DOM action framework without handling any attributes.
 * load and save have empty bodies, so this class changes neither the element nor the object.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaConditionTargetCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaConditionTargetCollectionAction extends BaseDomAction<MetaConditionTargetCollection> {

	@Override
	public void load(Document doc, Element node, MetaConditionTargetCollection meta, int type) {

	}

	@Override
	public void save(Document doc, Element node, MetaConditionTargetCollection meta, int type) {

	}

}
