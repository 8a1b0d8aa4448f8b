/*
 * Copies a DeployInfo element's Key, Version and InitDate attributes into a MetaProcessDeployInfo
 * on load, and writes them back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DeployInfo element.
 */
public class MetaBPMDeployInfoAction extends BaseDomAction<MetaProcessDeployInfo> {

	@Override
	public void load(Document document, Element element, MetaProcessDeployInfo meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Version is the only integer here, and its default is 1 rather than 0; save passes the
		// same 1, so both sides agree.
		meta.setVersion(DomHelper.readInt(element, "Version", Integer.valueOf(1)));
		// InitDate stays the raw attribute string; no date parsing is done here.
		meta.setInitDate(DomHelper.readAttr(element, "InitDate", ""));
	}

	@Override
	public void save(Document document, Element element, MetaProcessDeployInfo meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Version", meta.getVersion(), Integer.valueOf(1));
		DomHelper.writeAttr(element, "InitDate", meta.getInitDate(), "");
	}
}
