/*
 * Reads and writes the attributes of a MetaProcess element. load fills the model from attributes
 * with fixed fallbacks, for example IDSeed 0 and Version 1, and save writes each value back with
 * the same fallback so the two directions match. IgnoreFormState is the one three-state field: it
 * stays unset when the attribute is absent or empty, and is otherwise parsed as a Boolean.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.BPMLockType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaProcessAction extends BaseDomAction<MetaProcess> {

	@Override
	public void load(Document doc, Element node, MetaProcess meta, int runType) {
		meta.setCaption(DomHelper.readAttr(node, "Caption", ""));
		meta.setIdSeed(DomHelper.readAttr(node, "IDSeed", 0));
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setVersion(DomHelper.readAttr(node, "Version", 1));
		meta.setFormKey(DomHelper.readAttr(node, "FormKey", ""));
		meta.setKillInstanceTrigger(DomHelper.readAttr(node, "KillInstanceTrigger", ""));
		meta.setTemplateKey(DomHelper.readAttr(node, "TemplateKey", ""));
		// IgnoreFormState is set only when the attribute text is non-empty, so a missing attribute
		// leaves the model's value as it was instead of forcing false.
		if (DomHelper.readAttr(node, "IgnoreFormState", "") != null && DomHelper.readAttr(node, "IgnoreFormState", "").length() > 0){
			// new Boolean(String) gives true only for "true" in any letter case; any other
			// non-empty text, such as "yes", gives false.
			meta.setIgnoreFormState (new Boolean(DomHelper.readAttr(node, "IgnoreFormState", "")));
		}
		meta.setQueryRetreatWorkitem(DomHelper.readAttr(node, "QueryRetreatWorkitem", true));
		meta.setLockWorkitem(BPMLockType.parse(DomHelper.readAttr(node, "LockWorkitem", "False")));
		meta.setWorkitemCreateTrigger(DomHelper.readAttr(node, "WorkitemCreateTrigger", ""));
		meta.setForbidOperateMark(DomHelper.readAttr(node,"ForbidOperateMark",""));
	}

	@Override
	public void save(Document doc, Element node, MetaProcess meta, int runType) {
		DomHelper.writeAttr(node, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(node, "IDSeed", meta.getIdSeed(), 0);
		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "Version", meta.getVersion(), 1);
		DomHelper.writeAttr(node, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(node, "KillInstanceTrigger", meta.getKillInstanceTrigger(), "");
		DomHelper.writeAttr(node, "TemplateKey", meta.getTemplateKey(), "");
		
		// A null IgnoreFormState is written as an empty string, which is the same empty text that
		// load skips, so the unset state survives a save followed by a reload.
		if (meta.getIgnoreFormState() != null){
			DomHelper.writeAttr(node, "IgnoreFormState", meta.getIgnoreFormState().toString(), "");
		}else{
			DomHelper.writeAttr(node, "IgnoreFormState", "", "");
		}
		DomHelper.writeAttr(node, "QueryRetreatWorkitem", meta.getQueryRetreatWorkitem(), true);
		DomHelper.writeAttr(node, "LockWorkitem", BPMLockType.toString(meta.getLockWorkitem()), "False");
		DomHelper.writeAttr(node, "WorkitemCreateTrigger", meta.getWorkitemCreateTrigger(), "");
		DomHelper.writeAttr(node, "ForbidOperateMark", meta.getForbidOperateMark(), "");
	}

}
