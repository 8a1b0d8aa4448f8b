/*
 * Reads and writes the attributes common to process nodes between an XML element and a MetaNode
 * subclass. MetaBPMElementAction handles the general element attributes first. Node-specific
 * actions such as join, message-receive and multi-audit call these methods through super before
 * adding their own fields, so every one of them shares this attribute set. Each attribute carries
 * a default on read and on write.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yes.meta.persist.dom.bpm.action.MetaBPMElementAction;
import com.vellelia.yigo.common.def.BPMLockType;
import com.vellelia.yigo.common.def.DocRefType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The action is generic over the node type, so subclasses keep their concrete meta type when they
 * override load and save.
 */
public class MetaNodeAction<T extends MetaNode> extends MetaBPMElementAction<T> {

	@Override
	public void load(Document doc, Element node, T meta, int runType) {
		// The base element attributes must be loaded before the node fields, and subclasses rely
		// on this method running before their own reads.
		super.load(doc, node, meta, runType);
		// The XML attribute is named ProcessKey while the model field is the BPM key; save writes
		// it back under ProcessKey.
		meta.setBPMKey(DomHelper.readAttr(node, "ProcessKey", ""));
		meta.setInUse(DomHelper.readAttr(node, "InUse", true));
		meta.setTag(DomHelper.readAttr(node, "Tag", ""));
		meta.setUserData(DomHelper.readAttr(node, "UserData", ""));
		meta.setWorkitemRevoke(DomHelper.readAttr(node, "WorkitemRevoke", true));
		meta.setRetreatCaption(DomHelper.readAttr(node, "RetreatCaption", ""));
		meta.setRefDocKey(DomHelper.readAttr(node, "RefDocKey", ""));
		// RefType is stored as text and parsed through DocRefType; an absent attribute parses
		// "New".
		meta.setRefType(DocRefType.parse(DomHelper.readAttr(node, "RefType", "New")));
		meta.setTemplateKey(DomHelper.readAttr(node, "TemplateKey", ""));
		meta.setRevokeTrigger(DomHelper.readAttr(node, "RevokeTrigger", ""));
		meta.setPattern(DomHelper.readAttr(node, "Pattern", "Normal"));
		meta.setRevokeCondition(DomHelper.readAttr(node, "RevokeCondition", ""));
		meta.setStop(DomHelper.readAttr(node, "Stop", false));
		// BPMState is -1 when the attribute is absent, the same default save uses.
		meta.setBPMState(DomHelper.readAttr(node, "BPMState", -1));
		// The attribute is named IsSync, while the model uses setSync and isSync.
		meta.setSync(DomHelper.readAttr(node, "IsSync", false));
		// LockWorkitem is stored as text and parsed through BPMLockType, with "None" as the text
		// used when it is absent.
		meta.setLockWorkitem(BPMLockType.parse(DomHelper.readAttr(node, "LockWorkitem", "None")));
		meta.setExcluded(DomHelper.readAttr(node, "Excluded", false));
	}

	@Override
	public void save(Document doc, Element node, T meta, int runType) {
		super.save(doc, node, meta, runType);
		DomHelper.writeAttr(node, "ProcessKey", meta.getBPMKey(), "");
		DomHelper.writeAttr(node, "InUse", meta.isInUse(), true);
		DomHelper.writeAttr(node, "Tag", meta.getTag(), "");
		DomHelper.writeAttr(node, "UserData", meta.getUserData(), "");
		DomHelper.writeAttr(node, "WorkitemRevoke", meta.isWorkitemRevoke(), true);
		DomHelper.writeAttr(node, "RetreatCaption", meta.getRetreatCaption(), "");
		DomHelper.writeAttr(node, "TemplateKey", meta.getTemplateKey(), "");
		DomHelper.writeAttr(node, "RevokeTrigger", meta.getRevokeTrigger(), "");
		DomHelper.writeAttr(node, "RefDocKey", meta.getRefDocKey(), "");
		// DocRefType.toString turns the parsed reference type back into text before it is written.
		DomHelper.writeAttr(node, "RefType", DocRefType.toString(meta.getRefType()), "");
		DomHelper.writeAttr(node, "Pattern", meta.getPattern(), "Normal");
		DomHelper.writeAttr(node, "RevokeCondition", meta.getRevokeCondition(), "");
		DomHelper.writeAttr(node, "Stop", meta.getStop(), false);
		DomHelper.writeAttr(node, "BPMState", meta.getBPMState(), -1);
		DomHelper.writeAttr(node, "IsSync", meta.isSync(), false);
		DomHelper.writeAttr(node, "LockWorkitem", meta.getLockWorkitem(), 2);
		DomHelper.writeAttr(node, "Excluded", meta.isExcluded(), false);
	}

}
