/*
 * Maps source data settings to eight attributes of its element, with load and save using matching
 * defaults on both sides.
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
	@Override
	public void load(Document doc, Element ele, MetaSourceData msd, int runType) {
		// An element with no attributes loads as Type Formula, an empty formula, empty table,
		// column and parameter keys, IsDetail false, ParaIndex -1 and DataType Integer.
		msd.setType(MappingDataType.parse(DomHelper.readAttr(ele, MetaFilterConstants.TYPE, "Formula")));
		msd.setFormula(DomHelper.readAttr(ele, MetaFilterConstants.FORMULA, ""));
		msd.setTableKey(DomHelper.readAttr(ele, MetaFilterConstants.TABLEKEY, ""));
		msd.setColumnKey(DomHelper.readAttr(ele, MetaFilterConstants.COLUMNKEY, ""));
		msd.setDetail(DomHelper.readAttr(ele, MetaFilterConstants.ISDETAIL, false));
		// ParaIndex takes the value -1 when the attribute is absent.
		msd.setParaIndex(DomHelper.readAttr(ele, MetaFilterConstants.PARAINDEX, -1));
		msd.setParaKey(DomHelper.readAttr(ele, MetaFilterConstants.PARAKEY, ""));
		// The DataType text defaults to "Integer" before DataType.parse turns it into the stored
		// value.
		msd.setDataType(DataType.parse(DomHelper.readAttr(ele, MetaFilterConstants.DATATYPE, "Integer")));
	}

	@Override
	public void save(Document doc, Element ele, MetaSourceData msd, int runType) {
		// Typed fields go back to text through toString, pairing each parse in load, and every
		// write passes the same default that load used.
		DomHelper.writeAttr(ele, MetaFilterConstants.TYPE, MappingDataType.toString(msd.getType()), "Formula");
		DomHelper.writeAttr(ele, MetaFilterConstants.FORMULA, msd.getFormula(), "");
		DomHelper.writeAttr(ele, MetaFilterConstants.TABLEKEY, msd.getTableKey(), "");
		DomHelper.writeAttr(ele, MetaFilterConstants.COLUMNKEY, msd.getColumnKey(), "");
		DomHelper.writeAttr(ele, MetaFilterConstants.ISDETAIL, msd.isDetail(), false);
		DomHelper.writeAttr(ele, MetaFilterConstants.PARAINDEX, msd.getParaIndex(), -1);
		DomHelper.writeAttr(ele, MetaFilterConstants.PARAKEY, msd.getParaKey(), "");
		DomHelper.writeAttr(ele, MetaFilterConstants.DATATYPE, DataType.toString(msd.getDataType()), "Integer");
	}
}
