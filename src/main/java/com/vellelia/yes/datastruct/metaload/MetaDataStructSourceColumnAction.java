/*
 * Moves the attributes of a DataStructSourceColumn element to and from a
 * MetaDataStructSourceColumn: the key, the original table and column, a constant value, a where
 * clause and the outer-join flag.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructSourceColumn;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataStructSourceColumnAction extends BaseDomAction<MetaDataStructSourceColumn> {

	public MetaDataStructSourceColumnAction() {
	}

	@Override
	public void load(Document xmlDoc, Element metaElm, MetaDataStructSourceColumn metaObj, int version) {
		metaObj.setKey(DomHelper.readAttr(metaElm, "Key", ""));
		metaObj.setOriginalTable(DomHelper.readAttr(metaElm, "OriginalTable", ""));
		metaObj.setOriginalColumn(DomHelper.readAttr(metaElm, "OriginalColumn", ""));
		metaObj.setConstValue(DomHelper.readAttr(metaElm, "ConstValue", ""));
		// The raw clause text is stored here. DataStructUtils parses it later through
		// WhereExpUtils against the structure table of the matching column.
		metaObj.setWhereClause(DomHelper.readAttr(metaElm, "WhereClause", ""));
		// A missing IsOuterJoin attribute reads as false.
		metaObj.setOuterJoin(DomHelper.readAttr(metaElm, "IsOuterJoin", false));
	}

	@Override
	public void save(Document xmlDoc, Element metaElm, MetaDataStructSourceColumn metaObj, int version) {
		DomHelper.writeAttr(metaElm, "Key", metaObj.getKey(), "");
		DomHelper.writeAttr(metaElm, "OriginalTable", metaObj.getOriginalTable(), "");
		DomHelper.writeAttr(metaElm, "OriginalColumn", metaObj.getOriginalColumn(), "");
		DomHelper.writeAttr(metaElm, "ConstValue", metaObj.getConstValue(), "");
		DomHelper.writeAttr(metaElm, "WhereClause", metaObj.getWhereClause(), "");
		// The flag is boxed because the text attributes above use the same writeAttr method, and
		// false is given as its default.
		DomHelper.writeAttr(metaElm, "IsOuterJoin", Boolean.valueOf(metaObj.isOuterJoin()), Boolean.valueOf(false));
	}
}
