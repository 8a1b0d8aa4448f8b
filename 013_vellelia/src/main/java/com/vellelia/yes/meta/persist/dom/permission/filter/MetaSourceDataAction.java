/*
 * Reads the attributes of a SourceData element into a MetaSourceData and writes them back, with
 * save mirroring load attribute by attribute.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.MappingDataType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.permission.filter.MetaSourceData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSourceDataAction extends BaseDomAction<MetaSourceData> {

	/**
	 * A missing attribute falls back to its default. An element with no attributes gives Type
	 * parsed from "Formula", empty Formula, TableKey, ColumnKey and ParaKey, IsDetail false,
	 * ParaIndex -1, and DataType parsed from "Integer".
	 */
	@Override
	public void load(Document domDocument, Element ele, MetaSourceData t, int version) {
		t.setType(MappingDataType.parse(DomHelper.readAttr(ele, "Type", "Formula")));
		t.setFormula(DomHelper.readAttr(ele, "Formula", ""));
		t.setTableKey(DomHelper.readAttr(ele, "TableKey", ""));
		t.setColumnKey(DomHelper.readAttr(ele, "ColumnKey", ""));
		t.setDetail(DomHelper.readAttr(ele, "IsDetail", false));
		t.setParaIndex(DomHelper.readAttr(ele, "ParaIndex", -1));
		t.setParaKey(DomHelper.readAttr(ele, "ParaKey", ""));
		t.setDataType(DataType.parse(DomHelper.readAttr(ele, "DataType", "Integer")));
	}

	/**
	 * Uses the same defaults that load uses, and turns Type and DataType back into their text
	 * forms before writing them.
	 */
	@Override
	public void save(Document domDocument, Element ele, MetaSourceData t, int version) {
		DomHelper.writeAttr(ele, "Type", MappingDataType.toString(t.getType()), "Formula");
		DomHelper.writeAttr(ele, "Formula", t.getFormula(), "");
		DomHelper.writeAttr(ele, "TableKey", t.getTableKey(), "");
		DomHelper.writeAttr(ele, "ColumnKey", t.getColumnKey(), "");
		DomHelper.writeAttr(ele, "IsDetail", t.isDetail(), false);
		DomHelper.writeAttr(ele, "ParaIndex", t.getParaIndex(), -1);
		DomHelper.writeAttr(ele, "ParaKey", t.getParaKey(), "");
		DomHelper.writeAttr(ele, "DataType", DataType.toString(t.getDataType()), "Integer");
	}

}
