/*
 * Copies a parameter's Value and DataType attributes between the element and a MetaParam. The data
 * type is parsed into a DataType on load and turned back into a name on save.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.archive.MetaParam;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 档案参数*/
public class MetaParamAction extends BaseDomAction<MetaParam> {

	@Override
	public void load(Document document, Element objectNode, MetaParam object, int runtimeType) {
		// The value is kept as a raw string. It is not converted according to its data type here.
		object.setValue(DomHelper.readAttr(objectNode, MetaArchiveConstants.VALUE, ""));
		// If DataType is absent, the name Integer is parsed, so a parameter with no type is given
		// the Integer type.
		object.setDataType(DataType.parse(DomHelper.readAttr(objectNode, MetaArchiveConstants.DATA_TYPE, "Integer")));
	}

	@Override
	public void save(Document document, Element objectNode, MetaParam object, int runtimeType) {
		DomHelper.writeAttr(objectNode, MetaArchiveConstants.VALUE, object.getValue(), "");
		// Passes the same Integer default as load, so both directions treat a parameter with no
		// type the same way.
		DomHelper.writeAttr(objectNode, MetaArchiveConstants.DATA_TYPE, DataType.toString(object.getDataType()), "Integer");
	}
}
