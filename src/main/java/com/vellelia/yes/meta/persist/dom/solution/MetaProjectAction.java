/*
 * Copies Key, Caption, DataPath and ReferOtherDiffProject between the Project element and a
 * MetaProject, with text defaulting to the empty string and the flag to false.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.PlatformType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the root attributes of Project.xml; Platform is written by name (PC, Web,
 * Mobile, All) and stays unset when absent.
 */
public class MetaProjectAction extends BaseDomAction<MetaProject> {

	@Override
	public void load(Document document, Element element, MetaProject meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		String platform = DomHelper.readAttr(element, "Platform", "");
		// Only non-empty text reaches PlatformType.parse; save mirrors this by writing Platform
		// only when it is non-null.
		if (!platform.isEmpty()) {
			meta.setPlatform(PlatformType.parse(platform));
		}
		meta.setDataPath(DomHelper.readAttr(element, "DataPath", ""));
		meta.setReferOtherDiffProject(DomHelper.readAttr(element, "ReferOtherDiffProject", false));
	}

	@Override
	public void save(Document document, Element element, MetaProject meta, int runType) {
		// Attribute names must equal those read in load for a saved Project.xml to load back the
		// same way.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		if (meta.getPlatform() != null) {
			DomHelper.writeAttr(element, "Platform", PlatformType.toString(meta.getPlatform()), "");
		}
		DomHelper.writeAttr(element, "DataPath", meta.getDataPath(), "");
		DomHelper.writeAttr(element, "ReferOtherDiffProject", meta.isReferOtherDiffProject(), false);
	}
}
