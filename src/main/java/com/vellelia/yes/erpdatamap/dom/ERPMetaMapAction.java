/*
 * Moves a map definition's top-level attributes between an XML element and an ERPMetaMap. load
 * reads each attribute with a default, and save writes the same attribute with that same default.
 * Key, Caption and Description use literal names, and the rest take their names from
 * ERPMetaMapConstants. Any new attribute must be added to both methods with identical names and
 * defaults, or a save followed by a load will not restore it.
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ERPMetaMapAction extends BaseDomAction<ERPMetaMap> {

    /**
     * String attributes fall back to empty. The boolean flags use defaults that differ by flag, so
     * an element without them still gets defined values.
     */
    @Override
    public void load(Document doc, Element domElement, ERPMetaMap meta, int version) {
        meta.setKey(DomHelper.readAttr(domElement, "Key", ""));
        meta.setCaption(DomHelper.readAttr(domElement, "Caption", ""));
        meta.setDescription(DomHelper.readAttr(domElement, "Description", ""));
        meta.setSrcDataObjectKey(DomHelper.readAttr(domElement, ERPMetaMapConstants.SRC_DATA_OBJECT_KEY, ""));
        meta.setTgtDataObjectKey(DomHelper.readAttr(domElement, ERPMetaMapConstants.TGT_DATA_OBJECT_KEY, ""));
        // MapRelationValue defaults to true when the attribute is absent.
        meta.setMapRelationValue(DomHelper.readAttr(domElement, ERPMetaMapConstants.MAP_RELATION_VALUE, true));
        // The max, current-max, min and remainder push values and AllowSurplus are kept as plain
        // strings, not parsed here.
        meta.setMaxPushValue(DomHelper.readAttr(domElement, ERPMetaMapConstants.MAX_PUSH_VALUE, ""));
        meta.setMaxCurPushValue(DomHelper.readAttr(domElement, ERPMetaMapConstants.MAX_CUR_PUSH_VALUE, ""));
        meta.setMinPushValue(DomHelper.readAttr(domElement, ERPMetaMapConstants.MIN_PUSH_VALUE, ""));
        meta.setAllowSurplus(DomHelper.readAttr(domElement, ERPMetaMapConstants.ALLOW_SURPLUS, ""));
        meta.setRemainderPushValue(DomHelper.readAttr(domElement, ERPMetaMapConstants.REMAINDER_PUSH_VALUE, ""));
        // AllowRemainderPush defaults to true.
        meta.setAllowRemainderPush(DomHelper.readAttr(domElement, ERPMetaMapConstants.ALLOW_REMAINDER_PUSH, true));
        meta.setMapCondition(DomHelper.readAttr(domElement, ERPMetaMapConstants.MAP_CONDITION, ""));
        // PullDataOnly defaults to false and MarkMapCount to true.
        meta.setPullDataOnly(DomHelper.readAttr(domElement, ERPMetaMapConstants.MAP_PULL_DATA_ONLY, false));
        meta.setMarkMapCount(DomHelper.readAttr(domElement, ERPMetaMapConstants.MAP_MARK_MAP_COUNT, true));
        meta.setSrcFormKey(DomHelper.readAttr(domElement, ERPMetaMapConstants.SRC_FORM_KEY, ""));
        meta.setTgtFormKey(DomHelper.readAttr(domElement, ERPMetaMapConstants.TGT_FORM_KEY, ""));
        meta.setExtend(DomHelper.readAttr(domElement, ERPMetaMapConstants.MAP_Extend, ""));

    }

    /**
     * Mirrors load attribute for attribute. Each default argument equals the one load uses, which
     * keeps the two methods in step.
     */
    @Override
    public void save(Document doc, Element domElement, ERPMetaMap meta, int version) {

        DomHelper.writeAttr(domElement, "Key", meta.getKey(), "");
        DomHelper.writeAttr(domElement, "Caption", meta.getCaption(), "");
        DomHelper.writeAttr(domElement, "Description", meta.getDescription(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.SRC_DATA_OBJECT_KEY, meta.getSrcDataObjectKey(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.TGT_DATA_OBJECT_KEY, meta.getTgtDataObjectKey(), "");
        // The boolean getters here must pair with the setters in load: getMapRelationValue and
        // getAllowRemainderPush, and isPullDataOnly and isMarkMapCount.
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.MAP_RELATION_VALUE, meta.getMapRelationValue(), true);
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.MAX_PUSH_VALUE, meta.getMaxPushValue(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.MAX_CUR_PUSH_VALUE, meta.getMaxCurPushValue(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.MIN_PUSH_VALUE, meta.getMinPushValue(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.ALLOW_SURPLUS, meta.getAllowSurplus(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.REMAINDER_PUSH_VALUE, meta.getRemainderPushValue(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.ALLOW_REMAINDER_PUSH, meta.getAllowRemainderPush(), true);
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.MAP_CONDITION, meta.getMapCondition(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.MAP_PULL_DATA_ONLY, meta.isPullDataOnly(), false);
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.MAP_MARK_MAP_COUNT, meta.isMarkMapCount(), true);
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.SRC_FORM_KEY, meta.getSrcFormKey(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.TGT_FORM_KEY, meta.getTgtFormKey(), "");
        DomHelper.writeAttr(domElement, ERPMetaMapConstants.MAP_Extend, meta.getExtend(), "");

    }

}
