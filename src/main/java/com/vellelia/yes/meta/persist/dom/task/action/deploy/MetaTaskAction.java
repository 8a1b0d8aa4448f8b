/*
 * Moves a task's InitDate between the XML attribute of the same name and the MetaTask object, in
 * both directions.
 */
package com.vellelia.yes.meta.persist.dom.task.action.deploy;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.task.deploy.MetaTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTaskAction extends BaseDomAction<MetaTask> {

	@Override
	public void load(Document document, Element element, MetaTask meta, int runType) {
		// When the attribute is absent, InitDate loads as the empty-string default.
		meta.setInitDate(DomHelper.readAttr(element, "InitDate", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTask meta, int runType) {
		// Uses the same attribute name and empty-string default as load, so the two methods stay
		// symmetric.
		DomHelper.writeAttr(element, "InitDate", meta.getInitDate(), "");
	}

}
