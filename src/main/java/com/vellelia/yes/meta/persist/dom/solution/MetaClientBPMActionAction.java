/*
 * Fills a MetaClientBPMAction from its DOM element by reading one attribute; save has an empty
 * body, so nothing is written back.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaClientBPMAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 移动端工作流设置文件动作
 */
public class MetaClientBPMActionAction extends BaseDomAction<MetaClientBPMAction> {

	@Override
	public void load(Document document, Element element, MetaClientBPMAction meta, int runType) {
		// The empty string is given as the fallback value for a missing attribute.
		meta.setMobileDefaultWorkItemAction(DomHelper.readAttr(element, "MobileDefaultWorkItemAction", ""));
	}

	@Override
	public void save(Document document, Element element, MetaClientBPMAction meta, int runType) {
	}

}
