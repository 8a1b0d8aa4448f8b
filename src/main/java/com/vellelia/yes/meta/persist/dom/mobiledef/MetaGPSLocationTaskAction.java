/*
 * Moves the ReceiveService and LoopTime attributes between an XML element and a GPS location task,
 * with empty string and 5 as the defaults.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mobiledef.MetaGPSLocationTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGPSLocationTaskAction extends BaseDomAction<MetaGPSLocationTask> {

	@Override
	public void load(Document doc, Element ele, MetaGPSLocationTask obj, int loadMode) {
		obj.setReceiveService(DomHelper.readAttr(ele, "ReceiveService", ""));
		// The default of 5, used here and in save, matches the loopTime field initializer in
		// MetaGPSLocationTask, so a missing attribute gives the same value as a new task.
		obj.setLoopTime(DomHelper.readAttr(ele, "LoopTime", 5));
	}

	@Override
	public void save(Document doc, Element ele, MetaGPSLocationTask obj, int saveMode) {
		DomHelper.writeAttr(ele, "ReceiveService", obj.getReceiveService(), "");
		DomHelper.writeAttr(ele, "LoopTime", obj.getLoopTime(), 5);
	}

}
