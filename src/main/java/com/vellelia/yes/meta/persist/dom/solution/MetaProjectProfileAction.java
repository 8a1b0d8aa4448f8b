/*
 * Maps the four attributes of a Project element (Key, Caption, RefPath and DiffSourceProjects)
 * onto a MetaProjectProfile and back. The load and save methods use the same attribute names in
 * the same order, and each attribute has an empty-string default. An attribute added to one method
 * must also be added to the other, or a saved element will not load back the same.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Project element.
 */
public class MetaProjectProfileAction extends BaseDomAction<MetaProjectProfile> {

	@Override
	public void load(Document document, Element element, MetaProjectProfile meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setRefPath(DomHelper.readAttr(element, "RefPath", ""));
		meta.setDiffSourceProjects(DomHelper.readAttr(element, "DiffSourceProjects", ""));
	}

	@Override
	public void save(Document document, Element element, MetaProjectProfile meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "RefPath", meta.getRefPath(), "");
		DomHelper.writeAttr(element, "DiffSourceProjects", meta.getDiffSourceProjects(), "");
	}
}
