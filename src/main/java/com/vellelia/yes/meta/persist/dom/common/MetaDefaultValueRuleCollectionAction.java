/*
 * Supplies the DOM load and save action for a MetaDefaultValueRuleCollection; neither method
 * touches the element or the collection, so the collection carries no attributes of its own.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaDefaultValueRuleCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDefaultValueRuleCollectionAction extends BaseDomAction<MetaDefaultValueRuleCollection> {
	@Override
	public void load(Document doc, Element ele, MetaDefaultValueRuleCollection obj, int runType) {

	}

	@Override
	public void save(Document doc, Element ele, MetaDefaultValueRuleCollection obj, int runType) {

	}
}
