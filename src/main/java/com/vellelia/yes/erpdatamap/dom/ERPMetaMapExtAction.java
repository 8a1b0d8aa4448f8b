/*
 * Fills an ERPMetaMap from the attributes of a map element when extension metadata is loaded, and
 * writes nothing back. The setter for every listed property is called even when its attribute is
 * absent: text properties receive null, and the boolean flags receive fixed defaults.
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ERPMetaMapExtAction extends BaseDomAction<ERPMetaMap> {
	public ERPMetaMapExtAction() {
	}

	@Override
	public void load(Document doc, Element element, ERPMetaMap mapObj, int version) {
		mapObj.setKey(DomHelper.readAttr(element, "Key", null)); /* 实体唯一标识*/
		mapObj.setCaption(DomHelper.readAttr(element, "Caption", null)); /* 标题*/
		mapObj.setDescription(DomHelper.readAttr(element, "Description", null)); /* 描述*/

		mapObj.setSrcDataObjectKey(DomHelper.readAttr(element, "SrcDataObjectKey", null)); /* 源数据对象*/
		mapObj.setTgtDataObjectKey(DomHelper.readAttr(element, "TgtDataObjectKey", null)); /* 目标数据对象*/
		// MapRelationValue, AllowRemainderPush and MarkMapCount default to true, and PullDataOnly
		// defaults to false, so an element that omits these attributes still sets the flags to
		// those values.
		mapObj.setMapRelationValue(DomHelper.readAttr(element, "MapRelationValue", true));
		mapObj.setMaxPushValue(DomHelper.readAttr(element, "MaxPushValue", null)); /* 最大下推值*/
		mapObj.setMaxCurPushValue(DomHelper.readAttr(element, "MaxCurPushValue", null)); /* 本次最大可下推值*/
		mapObj.setMinPushValue(DomHelper.readAttr(element, "MinPushValue", null)); /* 最小下推值*/
		mapObj.setAllowSurplus(DomHelper.readAttr(element, "AllowSurplus", null)); /* 允许超量下推*/
		mapObj.setRemainderPushValue(DomHelper.readAttr(element, "RemainderPushValue", null)); /* 剩余量下推值*/
		mapObj.setAllowRemainderPush(DomHelper.readAttr(element, "AllowRemainderPush", true)); /* 允许剩余量下推*/
		mapObj.setMapCondition(DomHelper.readAttr(element, "MapCondition", null)); /* 下推条件*/
		mapObj.setPullDataOnly(DomHelper.readAttr(element, "PullDataOnly", false)); /* 只拉单*/
		mapObj.setMarkMapCount(DomHelper.readAttr(element, "MarkMapCount", true)); /* 标记下推次数*/
		mapObj.setSrcFormKey(DomHelper.readAttr(element, "SrcFormKey", null)); /* 源单据*/
		mapObj.setTgtFormKey(DomHelper.readAttr(element, "TgtFormKey", null)); /* 目标单据*/
		// Extend is stored as read. ERPMetaMapLoad.checkExtend sends an element down the extension
		// path when its tag ends in "Map" and it carries a non-empty Extend.
		mapObj.setExtend(DomHelper.readAttr(element, "Extend", null));
	}

	@Override
	public void save(Document doc, Element element, ERPMetaMap mapObj, int version) {
	}
}
