/*
 * Maps a process definition between the attributes of an XML element and a MetaProcess object.
 * load copies each attribute into the object, falling back to a default when it is absent, and
 * save writes the same attributes back with the same defaults. The two methods must change
 * together, or a saved element would read back differently. Plain strings default to empty, IDSeed
 * to 0 and Version to 1.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.BPMLockType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaProcessAction extends BaseDomAction<MetaProcess> {
	
	public MetaProcessAction(){
	}

	@Override
	public void load(Document doc, Element node, MetaProcess meta, int refSeq) {
		meta.setCaption(DomHelper.readAttr(node, "Caption", ""));
		meta.setIdSeed(DomHelper.readAttr(node, "IDSeed", 0));
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		meta.setVersion(DomHelper.readAttr(node, "Version", 1));
		meta.setFormKey(DomHelper.readAttr(node, "FormKey", ""));
		meta.setKillInstanceTrigger(DomHelper.readAttr(node, "KillInstanceTrigger", ""));
		meta.setTemplateKey(DomHelper.readAttr(node, "TemplateKey", ""));
		// IgnoreFormState is set only when the attribute has text, so an absent or empty attribute
		// leaves the object's current value in place. new Boolean(String) gives true only for
		// "true" in any letter case, so a value like "yes" becomes false.
		if ((DomHelper.readAttr(node, "IgnoreFormState", "") != null) && (DomHelper.readAttr(node, "IgnoreFormState", "").length() > 0))
		{
			meta.setIgnoreFormState(new Boolean(DomHelper.readAttr(node, "IgnoreFormState", "")));
		}
		
		meta.setQueryRetreatWorkitem(DomHelper.readAttr(node, "QueryRetreatWorkitem", true));
		// LockWorkitem is stored as text and converted through BPMLockType, parsed here and
		// formatted in save, with "False" as the fallback on both sides.
		meta.setLockWorkitem(BPMLockType.parse(DomHelper.readAttr(node, "LockWorkitem", "False")));
		
	}

	@Override
	public void save(Document doc, Element node, MetaProcess meta, int refSeq) {
		DomHelper.writeAttr(node, "Caption",meta.getCaption(), "");
		DomHelper.writeAttr(node, "IDSeed",meta.getIdSeed(), 0);
		DomHelper.writeAttr(node, "Key",meta.getKey(), "");
		DomHelper.writeAttr(node, "Version",meta.getVersion(), 1);
		DomHelper.writeAttr(node, "FormKey",meta.getFormKey(), "");
		DomHelper.writeAttr(node, "KillInstanceTrigger",meta.getKillInstanceTrigger(), "");
		DomHelper.writeAttr(node, "TemplateKey",meta.getTemplateKey(), "");
		// A null IgnoreFormState is written as an empty string, which load treats as unset, so the
		// null survives a round trip.
		if (meta.getIgnoreFormState() != null)
			DomHelper.writeAttr(node, "IgnoreFormState", meta.getIgnoreFormState().toString(), "");
		else
			DomHelper.writeAttr(node, "IgnoreFormState", "", "");
		DomHelper.writeAttr(node, "QueryRetreatWorkitem", meta.getQueryRetreatWorkitem(), true);
		DomHelper.writeAttr(node, "LockWorkitem", BPMLockType.toString(meta.getLockWorkitem()), "False");
	}

}
