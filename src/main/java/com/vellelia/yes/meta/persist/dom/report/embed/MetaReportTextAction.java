/*
 * Copies an embedded report text element to a MetaReportText. Each method first lets
 * MetaReportEmbedObjectAction handle X, Y, Width and Height, then handles its own attributes in
 * one fixed order. SourceType is the only enum and is stored by name through
 * ReportContentSourceType's parse and toString. FillEmptyContent is a boolean, and every other
 * attribute is a string with an empty fallback.
 */
package com.vellelia.yes.meta.persist.dom.report.embed;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.ReportContentSourceType;
import com.vellelia.yigo.meta.report.embed.MetaReportText;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A text embedded in a report page: Key, Caption, its place, and where its content comes from
 * (SourceType by name as in a grid cell, TableKey, FieldKey, Formula, Impl, PageNo), BackColor,
 * ForeColor, FillEmptyContent. Its Display child goes through the map.
 */
public class MetaReportTextAction extends MetaReportEmbedObjectAction<MetaReportText> {

	@Override
	public void load(Document doc, Element ele, MetaReportText obj, int options) {
		super.load(doc, ele, obj, options);
		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		obj.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		// SourceType is read as text with an empty fallback and converted by parse. save converts
		// it back with toString and passes the same empty fallback, so the enum value itself is
		// never written to the element.
		obj.setSourceType(ReportContentSourceType.parse(DomHelper.readAttr(ele, "SourceType", "")));
		obj.setTableKey(DomHelper.readAttr(ele, "TableKey", ""));
		obj.setFieldKey(DomHelper.readAttr(ele, "FieldKey", ""));
		obj.setFormula(DomHelper.readAttr(ele, "Formula", ""));
		obj.setImpl(DomHelper.readAttr(ele, "Impl", ""));
		obj.setPageNo(DomHelper.readAttr(ele, "PageNo", ""));
		obj.setBackColor(DomHelper.readAttr(ele, "BackColor", ""));
		obj.setForeColor(DomHelper.readAttr(ele, "ForeColor", ""));
		// The false fallback selects the boolean overload of readAttr; save passes false again.
		obj.setFillEmptyContent(DomHelper.readAttr(ele, "FillEmptyContent", false));
	}

	@Override
	public void save(Document doc, Element ele, MetaReportText obj, int options) {
		super.save(doc, ele, obj, options);
		DomHelper.writeAttr(ele, "Key", obj.getKey(), "");
		DomHelper.writeAttr(ele, "Caption", obj.getCaption(), "");
		DomHelper.writeAttr(ele, "SourceType", ReportContentSourceType.toString(obj.getSourceType()), "");
		DomHelper.writeAttr(ele, "TableKey", obj.getTableKey(), "");
		DomHelper.writeAttr(ele, "FieldKey", obj.getFieldKey(), "");
		DomHelper.writeAttr(ele, "Formula", obj.getFormula(), "");
		DomHelper.writeAttr(ele, "Impl", obj.getImpl(), "");
		DomHelper.writeAttr(ele, "PageNo", obj.getPageNo(), "");
		DomHelper.writeAttr(ele, "BackColor", obj.getBackColor(), "");
		DomHelper.writeAttr(ele, "ForeColor", obj.getForeColor(), "");
		DomHelper.writeAttr(ele, "FillEmptyContent", obj.isFillEmptyContent(), false);
	}
}
