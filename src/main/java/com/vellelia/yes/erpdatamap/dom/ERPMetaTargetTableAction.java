/*
 * Reads and writes a target-table element's key, primary flag and row trigger on an
 * ERPMetaTargetTable. Both directions use an empty string and false as the defaults.
 */
package com.vellelia.yes.erpdatamap.dom;

import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ERPMetaTargetTableAction extends BaseDomAction<ERPMetaTargetTable> {
	public ERPMetaTargetTableAction() {
	}

	@Override
	public void load(Document doc, Element element, ERPMetaTargetTable obj, int version) {
		obj.setKey(DomHelper.readAttr(element, "Key", ""));
		// IsPrimary falls back to false when absent, the same default that save passes.
		obj.setPrimary(DomHelper.readAttr(element, "IsPrimary", false));
		obj.setRowTrigger(DomHelper.readAttr(element, "RowTrigger", ""));
	}

	@Override
	public void save(Document doc, Element element, ERPMetaTargetTable obj, int version) {
		DomHelper.writeAttr(element, "Key", obj.getKey(), "");
		DomHelper.writeAttr(element, "IsPrimary", Boolean.valueOf(obj.isPrimary()), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "RowTrigger", obj.getRowTrigger(), "");
	}

}
