/*
 * Reads and writes the attributes shared by every process node type in this package; the
 * node-specific action classes extend it. Load copies each attribute from the element into the
 * typed MetaNode, and save writes the same attribute names back. Two enum-like values, RefType and
 * LockWorkitem, are stored as text and converted through DocRefType and BPMLockType. Every
 * override calls super first, so base attributes are handled before the node-specific ones.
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
 * The type parameter lets each subclass receive its own node type, while this class handles only
 * the MetaNode fields.
 */
public class MetaNodeAction<T extends MetaNode> extends MetaBPMElementAction<T> {

	@Override
	public void load(Document doc, org.w3c.dom.Element eleEntity, T meta, int contentType) {
		// The element-level attributes from MetaBPMElementAction are read before the node
		// attributes.
		super.load(doc, eleEntity, meta, contentType);
		meta.setBPMKey(DomHelper.readAttr(eleEntity, "ProcessKey", ""));
		meta.setInUse(DomHelper.readAttr(eleEntity, "InUse", true));
		meta.setTag(DomHelper.readAttr(eleEntity, "Tag", ""));
		meta.setUserData(DomHelper.readAttr(eleEntity, "UserData", ""));
		meta.setWorkitemRevoke(DomHelper.readAttr(eleEntity, "WorkitemRevoke", true));
		meta.setRetreatCaption(DomHelper.readAttr(eleEntity, "RetreatCaption", ""));
		meta.setRefDocKey(DomHelper.readAttr(eleEntity, "RefDocKey", ""));
		// RefType is read as text with "New" as the fallback and converted by DocRefType.parse.
		// LockWorkitem below follows the same pattern with BPMLockType and "None".
		meta.setRefType(DocRefType.parse(DomHelper.readAttr(eleEntity, "RefType", "New")));
		meta.setTemplateKey(DomHelper.readAttr(eleEntity, "TemplateKey", ""));
		meta.setRevokeTrigger(DomHelper.readAttr(eleEntity, "RevokeTrigger", ""));
		meta.setPattern(DomHelper.readAttr(eleEntity, "Pattern", "Normal"));
		meta.setRevokeCondition(DomHelper.readAttr(eleEntity, "RevokeCondition", ""));
		meta.setStop(DomHelper.readAttr(eleEntity, "Stop", false));
		// BPMState is an int with -1 as the fallback on both sides. The sync flag is stored under
		// the attribute name IsSync.
		meta.setBPMState(DomHelper.readAttr(eleEntity, "BPMState", -1));
		meta.setSync(DomHelper.readAttr(eleEntity, "IsSync", false));
		meta.setLockWorkitem(BPMLockType.parse(DomHelper.readAttr(eleEntity, "LockWorkitem", "None")));
		meta.setExcluded(DomHelper.readAttr(eleEntity, "Excluded", false));
	}

	@Override
	public void save(Document doc, org.w3c.dom.Element eleEntity, T meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
		// ProcessKey is the attribute name behind the BPM key that load sets through setBPMKey.
		DomHelper.writeAttr(eleEntity, "ProcessKey", meta.getBPMKey(), "");
		DomHelper.writeAttr(eleEntity, "InUse", meta.isInUse(), true);
		DomHelper.writeAttr(eleEntity, "Tag", meta.getTag(), "");
		DomHelper.writeAttr(eleEntity, "UserData", meta.getUserData(), "");
		DomHelper.writeAttr(eleEntity, "WorkitemRevoke", meta.isWorkitemRevoke(), true);
		DomHelper.writeAttr(eleEntity, "RetreatCaption", meta.getRetreatCaption(), "");
		DomHelper.writeAttr(eleEntity, "TemplateKey", meta.getTemplateKey(), "");
		DomHelper.writeAttr(eleEntity, "RevokeTrigger", meta.getRevokeTrigger(), "");
		DomHelper.writeAttr(eleEntity, "RefDocKey", meta.getRefDocKey(), "");
		// The enum-like values are turned back into text with DocRefType.toString and
		// BPMLockType.toString, the counterparts of the parse calls used by load.
		DomHelper.writeAttr(eleEntity, "RefType", DocRefType.toString(meta.getRefType()), "");
		DomHelper.writeAttr(eleEntity, "Pattern", meta.getPattern(), "Normal");
		DomHelper.writeAttr(eleEntity, "RevokeCondition", meta.getRevokeCondition(), "");
		DomHelper.writeAttr(eleEntity, "Stop", meta.getStop(), false);
		DomHelper.writeAttr(eleEntity, "BPMState", meta.getBPMState(), -1);
		DomHelper.writeAttr(eleEntity, "IsSync", meta.isSync(), false);
		DomHelper.writeAttr(eleEntity, "LockWorkitem", BPMLockType.toString(meta.getLockWorkitem()), "");
		DomHelper.writeAttr(eleEntity, "Excluded", meta.isExcluded(), false);
	}

}
