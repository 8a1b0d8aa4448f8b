/*
 * Maps one SourceField element to a MetaDMSourceField and back. load reads eleven attributes into
 * the object and turns the enumerated ones into values through each type's parse method. save
 * writes the same eleven attributes back through the matching toString or format methods. Each
 * attribute uses the same default literal in load and in save, so a default changed on one side
 * must be changed on the other.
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

	@Override
	public void load(Document doc, Element domObj, MetaDMSourceField metaObj, int runType) {
		// Enumerated attributes are parsed from their text here, with text defaults such as
		// "Field", "AddDelta", "Discrete" and "Default" handed to the parsers. save turns each
		// value back into text with the paired formatter.
		metaObj.setType(FieldType.parseType(DomHelper.readAttr(domObj, "Type", "Field")));
		metaObj.setKey(DomHelper.readAttr(domObj, "Key", ""));
		metaObj.setDefinition(DomHelper.readAttr(domObj, "Definition", ""));
		metaObj.setOpSign(DMOpSign.parse(DomHelper.readAttr(domObj, "OpSign", "AddDelta")));
		metaObj.setIsNegtive(DomHelper.readAttr(domObj, "IsNegtive", false));
		metaObj.setGroupingPolicy(DMGroupingPolicyType.parse(DomHelper.readAttr(domObj, "GroupingPolicy", "Discrete")));
		metaObj.setPeriodValue(DMPeriodValuePeekType.parse(DomHelper.readAttr(domObj, "PeriodValue", "Default")));
		metaObj.setTargetTableKey(DomHelper.readAttr(domObj, "TargetTableKey", ""));
		metaObj.setTargetFieldKey(DomHelper.readAttr(domObj, "TargetFieldKey", ""));
		metaObj.setRefFieldKey(DomHelper.readAttr(domObj, "RefFieldKey", ""));
		// DateGranularity is the only enumerated attribute here whose default is an empty string,
		// both here and in save, so an element without it passes "" to
		// DMPeriodGranularityType.parse.
		metaObj.setDateGranularity(DMPeriodGranularityType.parse(DomHelper.readAttr(domObj, "DateGranularity", "")));
	}

	@Override
	public void save(Document doc, Element domObj, MetaDMSourceField metaObj, int runType) {
		DomHelper.writeAttr(domObj, "Type", FieldType.formatTypeString(metaObj.getType()), "Field");
		DomHelper.writeAttr(domObj, "Definition", metaObj.getDBDefinition(), "");
		DomHelper.writeAttr(domObj, "Key", metaObj.getKey(), "");
		DomHelper.writeAttr(domObj, "OpSign", DMOpSign.toString(metaObj.getOpSign()), "AddDelta");
		DomHelper.writeAttr(domObj, "IsNegtive", metaObj.getIsNegtive(), false);
		DomHelper.writeAttr(domObj, "GroupingPolicy", DMGroupingPolicyType.toString(metaObj.getGroupingPolicy()), "Discrete");
		DomHelper.writeAttr(domObj, "PeriodValue", DMPeriodValuePeekType.toString(metaObj.getPeriodValue()), "Default");
		DomHelper.writeAttr(domObj, "TargetTableKey", metaObj.getTargetTableKey(), "");
		DomHelper.writeAttr(domObj, "TargetFieldKey", metaObj.getTargetFieldKey(), "");
		DomHelper.writeAttr(domObj, "RefFieldKey", metaObj.getRefFieldKey(), "");
		DomHelper.writeAttr(domObj, "DateGranularity", DMPeriodGranularityType.toString(metaObj.getDateGranularity()), "");
	}

}
