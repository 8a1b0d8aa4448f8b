/*
 * Maps a report grid cell to and from the attributes of its element. load sets 28 properties from
 * attributes, each with a fallback for when the attribute is missing. save writes the same 28
 * attributes in the same order with the same defaults, so a cell that is saved and then loaded
 * keeps the values these attributes carry. Enum-like properties are stored as names and converted
 * with each type's parse and toString, while the span and overflow numbers are plain integers.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ImageSourceType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.ReportCellContentType;
import com.vellelia.yigo.meta.report.ReportCellGroupType;
import com.vellelia.yigo.meta.report.ReportCellSortType;
import com.vellelia.yigo.meta.report.ReportContentSourceType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportGridCellAction extends BaseDomAction<MetaReportGridCell> {

	@Override
	public void load(Document doc, Element ele, MetaReportGridCell obj, int versionFlag) {
		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		obj.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		// The attribute is named Type but fills the content type; a missing value is read as Text.
		obj.setContentType(ReportCellContentType.parse(DomHelper.readAttr(ele, "Type", "Text")));
		// SourceType defaults to empty text, so a cell without this attribute gets whatever
		// ReportContentSourceType.parse returns for an empty string.
		obj.setSourceType(ReportContentSourceType.parse(DomHelper.readAttr(ele, "SourceType", "")));
		obj.setTableKey(DomHelper.readAttr(ele, "TableKey", ""));
		obj.setFieldKey(DomHelper.readAttr(ele, "FieldKey", ""));
		obj.setFormula(DomHelper.readAttr(ele, "Formula", ""));
		obj.setImpl(DomHelper.readAttr(ele, "Impl", ""));
		// PageNo is kept as text rather than a number.
		obj.setPageNo(DomHelper.readAttr(ele, "PageNo", ""));
		obj.setGroupType(ReportCellGroupType.parse(DomHelper.readAttr(ele, "GroupType", "None")));
		// Merge state spans several attributes: two flags, plus row and column spans that default
		// to 0 when absent.
		obj.setMerged(DomHelper.readAttr(ele, "IsMerged", false));
		obj.setMergedHead(DomHelper.readAttr(ele, "IsMergedHead", false));
		obj.setMergedRowSpan(DomHelper.readAttr(ele, "MergedRowSpan", 0));
		obj.setMergedColumnSpan(DomHelper.readAttr(ele, "MergedColumnSpan", 0));
		obj.setPadding(DomHelper.readAttr(ele, "Padding", ""));
		obj.setOverflow(DomHelper.readAttr(ele, "Overflow", 0));
		obj.setMergeDetail(DomHelper.readAttr(ele, "MergeDetail", false));
		obj.setMergeTopGroup(DomHelper.readAttr(ele, "MergeTopGroup", false));
		obj.setMergeBottomGroup(DomHelper.readAttr(ele, "MergeBottomGroup", false));
		obj.setPrimary(DomHelper.readAttr(ele, "IsPrimary", false));
		// The attribute names ColumnExpand and RowExpand differ from the setters setIsColumnExpand
		// and setIsRowExpand; renaming an attribute here would stop existing elements from being
		// read into these properties.
		obj.setIsColumnExpand(DomHelper.readAttr(ele, "ColumnExpand", false));
		obj.setIsRowExpand(DomHelper.readAttr(ele, "RowExpand", false));
		obj.setFillEmptyContent(DomHelper.readAttr(ele, "FillEmptyContent", false));
		// A missing ImageSourceType falls back to Data; the image Path is read as its own
		// attribute.
		obj.setImageSourceType(ImageSourceType.parse(DomHelper.readAttr(ele, "ImageSourceType", "Data")));
		obj.setPath(DomHelper.readAttr(ele, "Path", ""));
		obj.setSortType(ReportCellSortType.parse(DomHelper.readAttr(ele, "SortType", "None")));
		obj.setSystemContent(DomHelper.readAttr(ele, "SystemContent", ""));
		obj.setSummary(DomHelper.readAttr(ele, "IsSummary", false));
	}

	@Override
	public void save(Document doc, Element ele, MetaReportGridCell obj, int versionFlag) {
		DomHelper.writeAttr(ele, "Key", obj.getKey(), "");
		DomHelper.writeAttr(ele, "Caption", obj.getCaption(), "");
		// Type is written from the content type through toString, matching the attribute name that
		// load reads.
		DomHelper.writeAttr(ele, "Type", ReportCellContentType.toString(obj.getContentType()), "Text");
		DomHelper.writeAttr(ele, "SourceType", ReportContentSourceType.toString(obj.getSourceType()), "");
		DomHelper.writeAttr(ele, "TableKey", obj.getTableKey(), "");
		DomHelper.writeAttr(ele, "FieldKey", obj.getFieldKey(), "");
		DomHelper.writeAttr(ele, "Formula", obj.getFormula(), "");
		DomHelper.writeAttr(ele, "Impl", obj.getImpl(), "");
		DomHelper.writeAttr(ele, "PageNo", obj.getPageNo(), "");
		DomHelper.writeAttr(ele, "GroupType", ReportCellGroupType.toString(obj.getGroupType()), "None");
		DomHelper.writeAttr(ele, "IsMerged", obj.isMerged(), false);
		DomHelper.writeAttr(ele, "IsMergedHead", obj.isMergedHead(), false);
		// The span and overflow getters are unboxed with intValue(), so they must be non-null when
		// saving.
		DomHelper.writeAttr(ele, "MergedRowSpan", obj.getMergedRowSpan().intValue(), 0);
		DomHelper.writeAttr(ele, "MergedColumnSpan", obj.getMergedColumnSpan().intValue(), 0);
		DomHelper.writeAttr(ele, "Padding", obj.getPadding(), "");
		DomHelper.writeAttr(ele, "Overflow", obj.getOverflow().intValue(), 0);
		DomHelper.writeAttr(ele, "MergeDetail", obj.isMergeDetail(), false);
		DomHelper.writeAttr(ele, "MergeTopGroup", obj.isMergeTopGroup(), false);
		DomHelper.writeAttr(ele, "MergeBottomGroup", obj.isMergeBottomGroup(), false);
		DomHelper.writeAttr(ele, "IsPrimary", obj.isPrimary(), false);
		DomHelper.writeAttr(ele, "ColumnExpand", obj.isColumnExpand(), false);
		DomHelper.writeAttr(ele, "RowExpand", obj.isRowExpand(), false);
		DomHelper.writeAttr(ele, "FillEmptyContent", obj.isFillEmptyContent(), false);
		DomHelper.writeAttr(ele, "ImageSourceType", ImageSourceType.toString(obj.getImageSourceType()), "Data");
		DomHelper.writeAttr(ele, "Path", obj.getPath(), "");
		DomHelper.writeAttr(ele, "SortType", ReportCellSortType.toString(obj.getSortType()), "None");
		DomHelper.writeAttr(ele, "SystemContent", obj.getSystemContent(), "");
		DomHelper.writeAttr(ele, "IsSummary", obj.isSummary(), false);
	}	
	
}
