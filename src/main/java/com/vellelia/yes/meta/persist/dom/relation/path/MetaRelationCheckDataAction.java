/*
 * Copies the Operation, TableKey, ColumnKey and ErrorInfo attributes of a RelationCheckData
 * element to a MetaRelationCheckData as strings, and writes them back on save in the same order.
 */
package com.vellelia.yes.meta.persist.dom.relation.path;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.line.MetaRelationCheckData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RelationCheckData element.
 */
public class MetaRelationCheckDataAction extends BaseDomAction<MetaRelationCheckData> {

	@Override
	public void load(Document document, Element element, MetaRelationCheckData meta, int runType) {
		meta.setOperation(DomHelper.readAttr(element, "Operation", ""));
		// The attribute names are TableKey and ColumnKey, while the setters are setTablekey and
		// setColumnkey. The attribute spelling is what goes into the element, so it must match
		// between load and save.
		meta.setTablekey(DomHelper.readAttr(element, "TableKey", ""));
		meta.setColumnkey(DomHelper.readAttr(element, "ColumnKey", ""));
		meta.setErrorInfo(DomHelper.readAttr(element, "ErrorInfo", ""));
	}

	@Override
	public void save(Document document, Element element, MetaRelationCheckData meta, int runType) {
		DomHelper.writeAttr(element, "Operation", meta.getOperation(), "");
		DomHelper.writeAttr(element, "TableKey", meta.getTablekey(), "");
		DomHelper.writeAttr(element, "ColumnKey", meta.getColumnkey(), "");
		DomHelper.writeAttr(element, "ErrorInfo", meta.getErrorInfo(), "");
	}
}
