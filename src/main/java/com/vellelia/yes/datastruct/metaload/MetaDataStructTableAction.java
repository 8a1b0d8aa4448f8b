/*
 * Moves the attributes of a DataStructTable element to and from a MetaDataStructTable. RefTable is
 * the physical table name that DataStructUtils passes to MetaTableCache. WhereClause is the
 * table-level filter parsed in getStructTableWhereExpression.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataStructTableAction extends BaseDomAction<MetaDataStructTable> {

	public MetaDataStructTableAction() {
	}

	@Override
	public void load(Document xmlDoc, Element metaElm, MetaDataStructTable metaObj, int version) {
		metaObj.setKey(DomHelper.readAttr(metaElm, "Key", ""));
		metaObj.setCaption(DomHelper.readAttr(metaElm, "Caption", ""));
		metaObj.setRefTable(DomHelper.readAttr(metaElm, "RefTable", ""));
		metaObj.setRefDataObject(DomHelper.readAttr(metaElm, "RefDataObject", ""));
		metaObj.setRefForm(DomHelper.readAttr(metaElm, "RefForm", ""));
		metaObj.setWhereClause(DomHelper.readAttr(metaElm, "WhereClause", ""));
	}

	@Override
	public void save(Document xmlDoc, Element metaElm, MetaDataStructTable metaObj, int version) {
		DomHelper.writeAttr(metaElm, "Key", metaObj.getKey(), "");
		DomHelper.writeAttr(metaElm, "Caption", metaObj.getCaption(), "");
		DomHelper.writeAttr(metaElm, "RefTable", metaObj.getRefTable(), "");
		// When the data-object or form reference is flagged as calculated, the empty default is
		// written instead of the getter's value. Only references that are not flagged as
		// calculated keep their value in the XML.
		DomHelper.writeAttr(metaElm, "RefDataObject", metaObj.isCalcedRefDataObject()?"":metaObj.getRefDataObject(), "");
		DomHelper.writeAttr(metaElm, "RefForm", metaObj.isCalcedRefForm()?"":metaObj.getRefForm(), "");
		DomHelper.writeAttr(metaElm, "WhereClause", metaObj.getWhereClause(), "");
	}

}
