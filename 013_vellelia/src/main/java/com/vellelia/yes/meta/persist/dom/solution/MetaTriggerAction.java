/*
 * Maps a trigger's five settings between the attributes of an XML element and a MetaTrigger
 * object: load copies each attribute into the entity, and save writes each field back under the
 * same attribute name.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaTrigger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTriggerAction extends BaseDomAction<MetaTrigger>{

	@Override
	public void load(Document document, Element element, MetaTrigger entity, int nVersion) {
		entity.setName(DomHelper.readAttr(element, "Name", ""));
		entity.setGroup(DomHelper.readAttr(element, "Group",""));
		// Delay defaults to 0 and RepeatCount to -1, while the three text attributes default to an
		// empty string.
		entity.setDelay(DomHelper.readAttr(element, "Delay",0));
		entity.setRepeatCount(DomHelper.readAttr(element, "RepeatCount",-1));
		entity.setRepeatInterval(DomHelper.readAttr(element, "RepeatInterval",""));
	}

	@Override
	public void save(Document document, Element element, MetaTrigger entity, int nVersion) {
		// Each call passes the same default that load uses for that attribute, so change a name or
		// default in both methods together.
		DomHelper.writeAttr(element, "Name", entity.getName(),"");
		DomHelper.writeAttr(element, "Group", entity.getGroup(),"");
		DomHelper.writeAttr(element, "Delay", entity.getDelay(),0);
		DomHelper.writeAttr(element, "RepeatCount", entity.getRepeatCount(),-1);
		DomHelper.writeAttr(element, "RepeatInterval", entity.getRepeatInterval(),"");
		
	}

}
