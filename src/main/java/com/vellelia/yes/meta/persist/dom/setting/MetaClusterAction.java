/*
 * Maps a Cluster element's Type, Impl, RefItemKey and AdminItemKey attributes onto a MetaCluster
 * and back; load and save never use the document or runType arguments.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaCluster;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Cluster element.
 */
public class MetaClusterAction extends BaseDomAction<MetaCluster> {

	@Override
	public void load(Document document, Element element, MetaCluster meta, int runType) {
		// Type is the one numeric attribute here, with 0 as its default on both read and write;
		// the three key attributes use the empty string.
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
		meta.setRefItemKey(DomHelper.readAttr(element, "RefItemKey", ""));
		meta.setAdminItemKey(DomHelper.readAttr(element, "AdminItemKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaCluster meta, int runType) {
		// Attribute names and defaults must stay identical to those in load so a saved cluster
		// reads back the same.
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
		DomHelper.writeAttr(element, "RefItemKey", meta.getRefItemKey(), "");
		DomHelper.writeAttr(element, "AdminItemKey", meta.getAdminItemKey(), "");
	}
}
