/*
 * Maps the Key, Caption and Impl attributes of a ScheduleJob element onto a MetaScheduleJob and
 * back. Each attribute is read and written under the same name with an empty-string default, and
 * load and save keep the same order. A new attribute therefore belongs in both methods.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaScheduleJob;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ScheduleJob element.
 */
public class MetaScheduleJobAction extends BaseDomAction<MetaScheduleJob> {

	@Override
	public void load(Document document, Element element, MetaScheduleJob meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaScheduleJob meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
