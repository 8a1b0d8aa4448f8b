/*
 * Copies four string attributes between a ConfigInfo element and a MetaConfigInfo. load reads
 * Type, Key, Project and Path through DomHelper into the matching setters, and save writes the
 * matching getters back under the same names in the same order.
 */
package com.vellelia.yes.meta.persist.dom.offlinedef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.offlinedef.MetaConfigInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Type, Key, Project and Path attributes of a ConfigInfo element.
 */
public class MetaConfigInfoAction extends BaseDomAction<MetaConfigInfo> {

	@Override
	public void load(Document document, Element element, MetaConfigInfo meta, int runType) {
		meta.setType(DomHelper.readAttr(element, "Type", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setProject(DomHelper.readAttr(element, "Project", ""));
		meta.setPath(DomHelper.readAttr(element, "Path", ""));
	}

	@Override
	public void save(Document document, Element element, MetaConfigInfo meta, int runType) {
		// Each write passes the same empty-string fallback that load uses, so a default changed in
		// one method must also change in the other.
		DomHelper.writeAttr(element, "Type", meta.getType(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Project", meta.getProject(), "");
		DomHelper.writeAttr(element, "Path", meta.getPath(), "");
	}
}
