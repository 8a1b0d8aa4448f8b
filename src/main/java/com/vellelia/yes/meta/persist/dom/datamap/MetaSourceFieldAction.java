/*
 * Transfers a source field's mapping settings between XML attributes and a MetaSourceField. Type,
 * operator sign and edge type are stored as text and converted through the FieldType parse and
 * format methods, while the rest are plain strings and booleans. load and save handle the same ten
 * attributes in the same order with matching defaults.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.source.FieldType;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSourceFieldAction extends BaseDomAction<MetaSourceField> {

	@Override
	public void load(Document dom, Element element, MetaSourceField metaObject , int runType) {
		// A missing Type is parsed from Field, OpSign from Assign and EdgeType from Normal. save
		// formats the current values back to text and passes the same three texts as defaults.
		metaObject.setType(FieldType.parseType(DomHelper
				.readAttr(element, MetaMapConstants.FIELD_TYPE, "Field")));
		metaObject.setOpSign(FieldType.parseOpSign(DomHelper.readAttr(
				element, MetaMapConstants.FIELD_OP_SIGN, "Assign")));
		metaObject.setEdgeType(FieldType.parseEdgeType(DomHelper.readAttr(
				element, MetaMapConstants.FIELD_EDGE_TYPE, "Normal")));
		metaObject.setCondition(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_CONDITION, ""));
		// Editable defaults to true, so an element without the attribute loads as editable, while
		// IsNegtive defaults to false.
		metaObject.setEditable(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_EDITABLE, true));
		// Target table, target field, reference field and definition are copied as strings with an
		// empty default, and nothing here checks them against existing tables or fields.
		metaObject.setTargetTableKey(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_TARGET_TABLE_KEY, ""));
		metaObject.setTargetFieldKey(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_TARGET_FIELD_KEY, ""));
		metaObject.setRefFieldKey(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_REF_FIELD_KEY, ""));
		metaObject.setDefinition(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_DEFINITION, ""));
		metaObject.setNegtive(DomHelper.readAttr(element,
				MetaMapConstants.FIELD_NEGTIVE, false));
	}

	@Override
	public void save(Document dom, Element element, MetaSourceField metaObject , int runType) {
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_TYPE,
				FieldType.formatTypeString(metaObject.getType()),"Field");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_OP_SIGN,
				FieldType.formatOpSignString(metaObject.getOpSign()),"Assign");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_EDGE_TYPE,
				FieldType.formatEdgeTypeString(metaObject.getEdgeType()),"Normal");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_CONDITION,
				metaObject.getCondition(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_EDITABLE,
				metaObject.isEditable(), true);
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_TARGET_TABLE_KEY,
				metaObject.getTargetTableKey(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_TARGET_FIELD_KEY,
				metaObject.getTargetFieldKey(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_REF_FIELD_KEY,
				metaObject.getRefFieldKey(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_DEFINITION,
				metaObject.getDefinition(), "");
		DomHelper.writeAttr(element, MetaMapConstants.FIELD_NEGTIVE,
				metaObject.isNegtive(), false);
		
	}
}
