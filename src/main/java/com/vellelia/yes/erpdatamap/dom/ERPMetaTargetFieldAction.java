/*
 * Maps a target-field element onto an ERPMetaTargetField. The type is parsed from its name through
 * FieldType, with "Field" as the default, alongside the definition, condition and original
 * definition.
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.source.FieldType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ERPMetaTargetFieldAction extends BaseDomAction<ERPMetaTargetField> {
	public ERPMetaTargetFieldAction() {
	}

	@Override
	public void load(Document doc, Element element, ERPMetaTargetField obj, int version) {
		obj.setType(FieldType.parseType(DomHelper.readAttr(element, "Type", "Field")));
		// Definition is read first because it is the default for OriginalDefinition. An element
		// with Definition="a" and no OriginalDefinition loads both values as "a".
		String definition = DomHelper.readAttr(element, "Definition", "");
		obj.setDefinition(definition);
		obj.setCondition(DomHelper.readAttr(element, "Condition", ""));
		obj.setOriginalDefinition(DomHelper.readAttr(element, "OriginalDefinition", definition));
	}

	@Override
	public void save(Document doc, Element element, ERPMetaTargetField obj, int version) {
		DomHelper.writeAttr(element, "Type", FieldType.formatTypeString(Integer.valueOf(obj.getType())), "Field");
		DomHelper.writeAttr(element, "Definition", obj.getDefinition(), "");
		DomHelper.writeAttr(element, "Condition", obj.getCondition(), "");
		// The current definition is the default here as well, which mirrors the fallback used in
		// load.
		DomHelper.writeAttr(element, "OriginalDefinition", obj.getOriginalDefinition(), obj.getDefinition());
	}

}
