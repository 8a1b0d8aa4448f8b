/*
 * Copies a trigger's name, group, delay, repeat count and repeat interval between the attributes
 * of its element and a MetaTrigger. Load and save use matching defaults for each attribute.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaTrigger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTriggerAction extends BaseDomAction<MetaTrigger> {

	@Override
	public void load(Document doc, Element element, MetaTrigger metaObj, int runType) {
		// Missing attributes fall back to defaults. An element with no RepeatCount loads as -1 and
		// one with no Delay as 0, while Name, Group and RepeatInterval become empty strings.
		metaObj.setName(DomHelper.readAttr(element, "Name", ""));
		metaObj.setGroup(DomHelper.readAttr(element, "Group", ""));
		metaObj.setDelay(DomHelper.readAttr(element, "Delay", 0));
		metaObj.setRepeatCount(DomHelper.readAttr(element, "RepeatCount", -1));
		metaObj.setRepeatInterval(DomHelper.readAttr(element, "RepeatInterval", ""));
	}

	@Override
	public void save(Document doc, Element element, MetaTrigger metaObj, int runType) {
		DomHelper.writeAttr(element, "Name", metaObj.getName(), "");
		DomHelper.writeAttr(element, "Group", metaObj.getGroup(), "");
		DomHelper.writeAttr(element, "Delay", metaObj.getDelay(), 0);
		DomHelper.writeAttr(element, "RepeatCount", metaObj.getRepeatCount(), -1);
		DomHelper.writeAttr(element, "RepeatInterval", metaObj.getRepeatInterval(), "");
	}

}
