/*
 * Converts a charging target field element to and from a MetaChargingTargetField. Load reads five
 * attributes and turns the SrcType and AssignType strings into the object's values with its static
 * parse helpers. Save writes the same attributes back, formatting those two with the matching
 * string helpers and passing the same defaults as load.
 */
package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.charging.MetaChargingTargetField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 计费目标字段节点控制类
 */
public class MetaChargingTargetFieldAction extends BaseDomAction<MetaChargingTargetField> {
	/**
	 * 加载
	 */
	public void load(Document domDoc, Element elementNode, MetaChargingTargetField metaObj, int runType) {
		// A missing SrcType is read as Field before parsing, and save also passes Field as its
		// default.
		metaObj.setSrcType(MetaChargingTargetField.parseSrcType(DomHelper.readAttr(elementNode, "SrcType", "Field")));
		metaObj.setSrcFieldKey(DomHelper.readAttr(elementNode, "SrcFieldKey", ""));
		metaObj.setTgtFieldKey(DomHelper.readAttr(elementNode, "TgtFieldKey", ""));
		// IsPK is read and written with false as the default, so an absent attribute means not a
		// primary key.
		metaObj.setIsPK(DomHelper.readAttr(elementNode, "IsPK", false));
		// The default string Overwirte is passed both here and to save's writeAttr, so the two
		// defaults must stay identical for parse and format to agree.
		metaObj.setAssignType(MetaChargingTargetField.parseAssignType(DomHelper.readAttr(elementNode, "AssignType", "Overwirte")));
	}

	/**
	 * 保存
	 */
	public void save(Document domDoc, Element elementNode, MetaChargingTargetField metaObj, int runType) {
		DomHelper.writeAttr(elementNode, "SrcType", MetaChargingTargetField.toSrcTypeString(metaObj.getSrcType()), "Field");
		DomHelper.writeAttr(elementNode, "SrcFieldKey", metaObj.getSrcFieldKey(), "");
		DomHelper.writeAttr(elementNode, "TgtFieldKey", metaObj.getTgtFieldKey(), "");
		DomHelper.writeAttr(elementNode, "IsPK", metaObj.isPK(), false);
		DomHelper.writeAttr(elementNode, "AssignType", MetaChargingTargetField.toAssignTypeString(metaObj.getAssignType()), "Overwirte");
	}
}
