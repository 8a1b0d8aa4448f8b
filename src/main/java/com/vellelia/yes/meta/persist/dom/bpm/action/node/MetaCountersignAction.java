/*
 * Maps a countersign node's XML element to and from a MetaCountersign object. It adds three rule
 * pairs (pass, valid and finish) on top of the user-task attributes handled by MetaUserTaskAction
 * and, below that, MetaNodeAction. Each pair is a type stored as text through ConditionType and a
 * condition string.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.type.ConditionType;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCountersignAction extends MetaUserTaskAction<MetaCountersign> {
	@Override
	public void load(Document doc, Element eleEntity, MetaCountersign meta, int contentType) {
		// The superclass attributes are loaded first, then the three type and condition pairs.
		super.load(doc, eleEntity, meta, contentType);
		// Each type is read as text with "None" as the fallback and parsed by
		// ConditionType.parseString. Its condition string falls back to empty.
		meta.setPassType(ConditionType.parseString(DomHelper.readAttr(eleEntity, "PassType", "None")));
		meta.setPassCondition(DomHelper.readAttr(eleEntity, "PassCondition", ""));
		meta.setValidType(ConditionType.parseString(DomHelper.readAttr(eleEntity, "ValidType", "None")));
		meta.setValidCondition(DomHelper.readAttr(eleEntity, "ValidCondition", ""));
		meta.setFinishType(ConditionType.parseString(DomHelper.readAttr(eleEntity, "FinishType", "None")));
		meta.setFinishCondition(DomHelper.readAttr(eleEntity, "FinishCondition", ""));
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaCountersign meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
		// Types are written through ConditionType.formatString with the same "None" fallback that
		// load uses, so the text form matches what parseString reads back.
		DomHelper.writeAttr(eleEntity, "PassType", ConditionType.formatString(meta.getPassType()), "None");
		DomHelper.writeAttr(eleEntity, "PassCondition", meta.getPassCondition(), "");
		DomHelper.writeAttr(eleEntity, "ValidType", ConditionType.formatString(meta.getValidType()), "None");
		DomHelper.writeAttr(eleEntity, "ValidCondition", meta.getValidCondition(), "");
		DomHelper.writeAttr(eleEntity, "FinishType", ConditionType.formatString(meta.getFinishType()), "None");
		DomHelper.writeAttr(eleEntity, "FinishCondition", meta.getFinishCondition(), "");
	}

}
