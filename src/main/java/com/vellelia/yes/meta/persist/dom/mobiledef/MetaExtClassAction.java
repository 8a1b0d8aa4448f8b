/*
 * Copies an ExtClass element's Caption, Platform, Path, InitClass and Key attributes onto a
 * MetaExtClass and back, with save mirroring load.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mobiledef.MetaExtClass;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ExtClass element.
 */
public class MetaExtClassAction extends BaseDomAction<MetaExtClass> {

	@Override
	public void load(Document document, Element element, MetaExtClass meta, int runType) {
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Platform is the only int here and defaults to -1 on both load and save, unlike the
		// string attributes, which default to "".
		meta.setPlatform(DomHelper.readAttr(element, "Platform", -1));
		meta.setPath(DomHelper.readAttr(element, "Path", ""));
		// InitClass and Path are kept as text; nothing here loads a class or opens a path.
		meta.setInitClass(DomHelper.readAttr(element, "InitClass", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaExtClass meta, int runType) {
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Platform", meta.getPlatform(), -1);
		DomHelper.writeAttr(element, "Path", meta.getPath(), "");
		DomHelper.writeAttr(element, "InitClass", meta.getInitClass(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
