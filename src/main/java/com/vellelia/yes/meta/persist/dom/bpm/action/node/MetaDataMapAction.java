/*
 * Extends the node mapping with three DataMap attributes: a DataMapCondition string, a MidDataMap
 * boolean and a SyncTriggerType integer. Each is read in load and written in save after the
 * inherited node attributes.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DataMap element.
 */
public class MetaDataMapAction extends MetaNodeAction<MetaDataMap> {

	@Override
	public void load(Document document, Element element, MetaDataMap meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setDataMapCondition(DomHelper.readAttr(element, "DataMapCondition", ""));
		// MidDataMap is a boolean with false as its default.
		meta.setMidDataMap(DomHelper.readAttr(element, "MidDataMap", false));
		// SyncTriggerType is an integer that defaults to -1.
		meta.setSyncTriggerType(DomHelper.readAttr(element, "SyncTriggerType", -1));
	}

	@Override
	public void save(Document document, Element element, MetaDataMap meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "DataMapCondition", meta.getDataMapCondition(), "");
		// The getter for MidDataMap is getMidDataMap, not an is-prefixed one, and its default
		// stays false as in load.
		DomHelper.writeAttr(element, "MidDataMap", meta.getMidDataMap(), false);
		DomHelper.writeAttr(element, "SyncTriggerType", meta.getSyncTriggerType(), -1);
	}
}
