/*
 * Converts a charging target object element to and from a MetaChargingTargetObject. ObjectKey and
 * TableKey are copied as strings, and Policy is parsed from text and formatted back through the
 * object's static helpers.
 */
package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.charging.MetaChargingTargetObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 计费目标对象节点控制类
 */
public class MetaChargingTargetObjectAction extends BaseDomAction<MetaChargingTargetObject> {
	/**
	 * 加载
	 */
	public void load(Document domDoc, Element elementNode, MetaChargingTargetObject metaObj, int runType) {
		metaObj.setObjectKey(DomHelper.readAttr(elementNode, "ObjectKey", ""));
		metaObj.setTableKey(DomHelper.readAttr(elementNode, "TableKey", ""));
		// A missing Policy is read as UpdateFirst before parsing, and save passes UpdateFirst as
		// its default, so both directions use the same fallback.
		metaObj.setPolicy(MetaChargingTargetObject.parsePolicy(DomHelper.readAttr(elementNode, "Policy", "UpdateFirst")));
	}

	/**
	 * 保存
	 */
	public void save(Document domDoc, Element elementNode, MetaChargingTargetObject metaObj, int runType) {
		// Both keys default to empty strings, matching load.
		DomHelper.writeAttr(elementNode, "ObjectKey", metaObj.getObjectKey(), "");
		DomHelper.writeAttr(elementNode, "TableKey", metaObj.getTableKey(), "");
		DomHelper.writeAttr(elementNode, "Policy", MetaChargingTargetObject.toPolicyString(metaObj.getPolicy()), "UpdateFirst");
	}
}
