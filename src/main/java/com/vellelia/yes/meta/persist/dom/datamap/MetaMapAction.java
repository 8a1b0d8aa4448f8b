/*
 * Reads and writes the root Map element's attributes for a MetaMap. load fills the object from the
 * element, and save writes each value back under the same attribute name. Key, Caption and
 * Description use literal names, while the rest come from MetaMapConstants. Text values default to
 * an empty string, and each flag has its own default that load and save share.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.MetaMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMapAction extends BaseDomAction<MetaMap> {
	@Override
	public void load(Document dom, Element element, MetaMap metaObject , int runType) {
		metaObject.setKey(DomHelper.readAttr(element, "Key", ""));
		metaObject.setCaption(DomHelper.readAttr(element, "Caption", ""));
		metaObject.setDescription(DomHelper.readAttr(element, "Description", ""));
		metaObject.setSrcDataObjectKey(DomHelper.readAttr(element, MetaMapConstants.SRC_DATA_OBJECT_KEY, ""));
		metaObject.setTgtDataObjectKey(DomHelper.readAttr(element, MetaMapConstants.TGT_DATA_OBJECT_KEY, ""));
		// Flags differ in default: MapRelationValue, AllowRemainderPush and MarkMapCount default
		// to true, while AllowSurplus and PullDataOnly default to false, so a bare Map element
		// loads with the first three on and the last two off.
		metaObject.setMapRelationValue(DomHelper.readAttr(element, MetaMapConstants.MAP_RELATION_VALUE, true));
		// The maximum, minimum and remainder push values are read and written as strings with an
		// empty default, not as numbers, so no numeric parsing happens in this action.
		metaObject.setMaxPushValue(DomHelper.readAttr(element, MetaMapConstants.MAX_PUSH_VALUE, ""));
		metaObject.setMinPushValue(DomHelper.readAttr(element, MetaMapConstants.MIN_PUSH_VALUE, ""));
		metaObject.setAllowSurplus(DomHelper.readAttr(element, MetaMapConstants.ALLOW_SURPLUS, false));
		metaObject.setRemainderPushValue(DomHelper.readAttr(element, MetaMapConstants.REMAINDER_PUSH_VALUE, ""));
		metaObject.setAllowRemainderPush(DomHelper.readAttr(element, MetaMapConstants.ALLOW_REMAINDER_PUSH, true));
		metaObject.setMapCondition(DomHelper.readAttr(element, MetaMapConstants.MAP_CONDITION, ""));
		metaObject.setPullDataOnly(DomHelper.readAttr(element, MetaMapConstants.MAP_PULL_DATA_ONLY, false));
		metaObject.setMarkMapCount(DomHelper.readAttr(element, MetaMapConstants.MAP_MARK_MAP_COUNT, true));
	}
	
	@Override
	public void save(Document dom, Element element, MetaMap metaObject , int runType) {
		DomHelper.writeAttr(element, "Key", metaObject.getKey(), "");
		DomHelper.writeAttr(element, "Caption", metaObject.getCaption(), "");
		DomHelper.writeAttr(element, "Description", metaObject.getDescription(), "");
		DomHelper.writeAttr(element, MetaMapConstants.SRC_DATA_OBJECT_KEY,metaObject.getSrcDataObjectKey(), "");
		DomHelper.writeAttr(element, MetaMapConstants.TGT_DATA_OBJECT_KEY,metaObject.getTgtDataObjectKey(), "");
		DomHelper.writeAttr(element, MetaMapConstants.MAP_RELATION_VALUE,metaObject.getMapRelationValue(), true);
		DomHelper.writeAttr(element, MetaMapConstants.MAX_PUSH_VALUE,metaObject.getMaxPushValue(), "");
		DomHelper.writeAttr(element, MetaMapConstants.MIN_PUSH_VALUE,metaObject.getMinPushValue(), "");
		DomHelper.writeAttr(element, MetaMapConstants.ALLOW_SURPLUS,metaObject.getAllowSurplus(), false);
		DomHelper.writeAttr(element, MetaMapConstants.ALLOW_SURPLUS,metaObject.getAllowSurplus(), false);
		DomHelper.writeAttr(element, MetaMapConstants.REMAINDER_PUSH_VALUE,metaObject.getRemainderPushValue(), "");
		DomHelper.writeAttr(element, MetaMapConstants.ALLOW_REMAINDER_PUSH,metaObject.getAllowRemainderPush(), true);
		DomHelper.writeAttr(element, MetaMapConstants.MAP_CONDITION, metaObject.getMapCondition(), "");
		// The pull-only and mark-count flags are read through is-getters while the other flags use
		// get-getters; each is written with the same default that load passes to readAttr.
		DomHelper.writeAttr(element, MetaMapConstants.MAP_PULL_DATA_ONLY,metaObject.isPullDataOnly(), false);
		DomHelper.writeAttr(element, MetaMapConstants.MAP_MARK_MAP_COUNT,metaObject.isMarkMapCount(), true);
	}
}
