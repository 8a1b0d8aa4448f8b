/*
 * Moves the Key attribute of a deploy project element into and out of a MetaDeployProject.
 */
package com.vellelia.yes.meta.persist.dom.deploy;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.deploy.MetaDeployProject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Project element.
 */
public class MetaDeployProjectAction extends BaseDomAction<MetaDeployProject> {

	@Override
	public void load(Document document, Element element, MetaDeployProject meta, int runType) {
		// Key defaults to "" on read, matching the default save passes.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDeployProject meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
