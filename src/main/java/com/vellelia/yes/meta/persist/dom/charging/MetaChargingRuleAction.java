package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.charging.MetaChargingRule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key and Caption attributes of a ChargingRule element; its Condition and Expression go through the map.
 */
public class MetaChargingRuleAction extends BaseDomAction<MetaChargingRule> {

	/**
	 * Only the two attributes are read here. An element without them yields an empty Key and
	 * Caption rather than null.
	 */
	@Override
	public void load(Document document, Element element, MetaChargingRule meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	/**
	 * Same names and "" defaults as load.
	 */
	@Override
	public void save(Document document, Element element, MetaChargingRule meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
