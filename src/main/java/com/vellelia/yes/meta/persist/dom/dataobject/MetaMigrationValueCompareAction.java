/*
 * Copies a MetaMigrationValueCompare to and from five string attributes of one XML element:
 * ColumnKey, TableKey, Value, Description and ErrorInfo. Every attribute uses an empty-string
 * default in both directions. Value is kept as raw text with no parsing, so load and save mirror
 * each other field by field.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaMigrationValueCompare;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMigrationValueCompareAction extends BaseDomAction<MetaMigrationValueCompare> {

	@Override
	public void load(Document document, Element element, MetaMigrationValueCompare object, int version) {

		object.setColumnKey(DomHelper.readAttr(element, "ColumnKey", ""));
		object.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		object.setValue(DomHelper.readAttr(element, "Value", ""));
		object.setDescription(DomHelper.readAttr(element, "Description", ""));
		object.setErrorInfo(DomHelper.readAttr(element, "ErrorInfo", ""));

	}

	@Override
	public void save(Document document, Element element, MetaMigrationValueCompare object, int version) {

		DomHelper.writeAttr(element, "ColumnKey", object.getColumnKey(), "");
		DomHelper.writeAttr(element, "TableKey", object.getTableKey(), "");
		// Value is written exactly as the object holds it, with no type conversion here.
		DomHelper.writeAttr(element, "Value", object.getValue(), "");
		DomHelper.writeAttr(element, "Description", object.getDescription(), "");
		DomHelper.writeAttr(element, "ErrorInfo", object.getErrorInfo(), "");
	}

}
