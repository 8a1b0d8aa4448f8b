/*
 * Reads and writes a source-table element on an ERPMetaSourceTable: its key, primary flag, target
 * and source table keys, condition, data source and type. Text attributes default to an empty
 * string and the flag defaults to false.
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ERPMetaSourceTableAction extends BaseDomAction<ERPMetaSourceTable> {
	public ERPMetaSourceTableAction() {
	}

	@Override
	public void load(Document doc, Element element, ERPMetaSourceTable obj, int version) {
		obj.setKey(DomHelper.readAttr(element, "Key", ""));
		// IsPrimary falls back to false when the attribute is missing, so a table counts as
		// primary only if the element sets it.
		obj.setPrimary(DomHelper.readAttr(element, "IsPrimary", false));
		obj.setTargetTableKey(DomHelper.readAttr(element, "TargetTableKey", ""));
		obj.setCondition(DomHelper.readAttr(element, "Condition", ""));
		obj.setDataSource(DomHelper.readAttr(element, "DataSource", ""));
		obj.setType(DomHelper.readAttr(element, "Type", ""));
		obj.setSourceTableKey(DomHelper.readAttr(element, "SourceTableKey", ""));
	}

	@Override
	public void save(Document doc, Element element, ERPMetaSourceTable obj, int version) {
		// Each write passes the same attribute name and default as the matching read in load.
		// Change both methods together so that a saved element loads back the same way.
		DomHelper.writeAttr(element, "Key", obj.getKey(), "");
		DomHelper.writeAttr(element, "IsPrimary", Boolean.valueOf(obj.isPrimary()), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "TargetTableKey", obj.getTargetTableKey(), "");
		DomHelper.writeAttr(element, "Condition", obj.getCondition(), "");
		DomHelper.writeAttr(element, "DataSource", obj.getDataSource(), "");
		DomHelper.writeAttr(element, "Type", obj.getType(), "");
		DomHelper.writeAttr(element, "SourceTableKey", obj.getSourceTableKey(), "");
	}

}
