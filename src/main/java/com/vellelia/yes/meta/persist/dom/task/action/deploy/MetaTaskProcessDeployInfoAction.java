/*
 * Maps the Key, Version and InitDate attributes of a DeployInfo element onto a
 * MetaTaskProcessDeployInfo and back. Version is numeric with a default of 1 on both sides.
 * InitDate is kept as the raw attribute string, with no date parsing here.
 */
package com.vellelia.yes.meta.persist.dom.task.action.deploy;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.task.deploy.MetaTaskProcessDeployInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DeployInfo element.
 */
public class MetaTaskProcessDeployInfoAction extends BaseDomAction<MetaTaskProcessDeployInfo> {

	@Override
	public void load(Document document, Element element, MetaTaskProcessDeployInfo meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setVersion(DomHelper.readAttr(element, "Version", 1));
		meta.setInitDate(DomHelper.readAttr(element, "InitDate", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTaskProcessDeployInfo meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Version", meta.getVersion(), 1);
		DomHelper.writeAttr(element, "InitDate", meta.getInitDate(), "");
	}
}
