/*
 * Maps one migration source field between its XML element and a MetaDMSourceField. On load, the
 * enum-like attributes (Type, OpSign, GroupingPolicy, PeriodValue, DateGranularity) are parsed
 * from text by each type's parse method. On save, they are turned back into text by the matching
 * toString or formatTypeString. Each attribute uses the same default in both directions, so a
 * field left at its default keeps that value after a save and reload.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamigration.DMGroupingPolicyType;
import com.vellelia.yigo.meta.datamigration.DMOpSign;
import com.vellelia.yigo.meta.datamigration.DMPeriodGranularityType;
import com.vellelia.yigo.meta.datamigration.DMPeriodValuePeekType;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDMSourceFieldAction extends BaseDomAction<MetaDMSourceField> {
    /**
     * A missing Type is read as the text "Field" before it is parsed. OpSign falls back to
     * "AddDelta", GroupingPolicy to "Discrete" and PeriodValue to "Default", and these same
     * strings are the defaults passed on save.
     */
    @Override
    public void load(Document document, Element element, MetaDMSourceField obj, int version) {
        obj.setType(FieldType.parseType((DomHelper.readAttr(element, "Type", "Field"))));
        obj.setDefinition(DomHelper.readAttr(element, "Definition", ""));
        obj.setOpSign(DMOpSign.parse(DomHelper.readAttr(element, "OpSign", "AddDelta")));
        // IsNegtive is read as a boolean with false as its fallback, which matches the default
        // passed on save.
        obj.setIsNegtive(DomHelper.readAttr(element, "IsNegtive", false));
        obj.setGroupingPolicy(DMGroupingPolicyType.parse(DomHelper.readAttr(element, "GroupingPolicy", "Discrete")));
        obj.setPeriodValue(DMPeriodValuePeekType.parse(DomHelper.readAttr(element, "PeriodValue", "Default")));
        obj.setTargetTableKey(DomHelper.readAttr(element, "TargetTableKey", ""));
        obj.setTargetFieldKey(DomHelper.readAttr(element, "TargetFieldKey", ""));
        obj.setRefFieldKey(DomHelper.readAttr(element, "RefFieldKey", ""));
        // DateGranularity is the only enum-like attribute whose fallback text is an empty string.
        // The same empty string is its default on save.
        obj.setDateGranularity(DMPeriodGranularityType.parse(DomHelper.readAttr(element, "DateGranularity", "")));
    }

    @Override
    public void save(Document document, Element element, MetaDMSourceField obj, int version) {
        DomHelper.writeAttr(element, "Type", FieldType.formatTypeString(obj.getType()), "Field");
        DomHelper.writeAttr(element, "Definition", obj.getDefinition(), "");
        DomHelper.writeAttr(element, "OpSign", DMOpSign.toString(obj.getOpSign()), "AddDelta");
        DomHelper.writeAttr(element, "IsNegtive", obj.getIsNegtive(), false);
        DomHelper.writeAttr(element, "GroupingPolicy", DMGroupingPolicyType.toString(obj.getGroupingPolicy()), "Discrete");
        DomHelper.writeAttr(element, "PeriodValue", DMPeriodValuePeekType.toString(obj.getPeriodValue()), "Default");
        DomHelper.writeAttr(element, "TargetTableKey", obj.getTargetTableKey(), "");
        DomHelper.writeAttr(element, "TargetFieldKey", obj.getTargetFieldKey(), "");
        DomHelper.writeAttr(element, "RefFieldKey", obj.getRefFieldKey(), "");
        DomHelper.writeAttr(element, "DateGranularity", DMPeriodGranularityType.toString(obj.getDateGranularity()), "");
    }
}
