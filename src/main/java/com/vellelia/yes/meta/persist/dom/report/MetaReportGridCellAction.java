/*
 * Copies one report grid cell between an XML element and a MetaReportGridCell, covering content,
 * data source, grouping, merge, expand, image and sort settings. Load reads each attribute with a
 * fallback for when it is absent, and save writes the same attributes in the same order with the
 * same fallbacks. Enum-valued settings are stored as text and go through a parse and toString pair
 * of their enum class. Several XML names differ from the property names, so a maintainer must
 * match by the calls, not by the names.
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
	/**
	 * The fallbacks given here are the values the cell gets when an attribute is absent; each must
	 * match the one passed to writeAttr in save.
	 */
	@Override
	public void load(Document doc, Element element, MetaReportGridCell obj, int runMode) {
		obj.setKey(DomHelper.readAttr(element, "Key", ""));
		obj.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// The XML attribute "Type" holds the cell's content type, not a cell type; absent means
		// "Text", which ReportCellContentType.parse turns into the enum.
		obj.setContentType(ReportCellContentType.parse(DomHelper.readAttr(element, "Type", "Text")));
		obj.setSourceType(ReportContentSourceType.parse(DomHelper.readAttr(element, "SourceType", "")));
		obj.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
		obj.setFieldKey(DomHelper.readAttr(element, "FieldKey", ""));
		obj.setFormula(DomHelper.readAttr(element, "Formula", ""));
		obj.setImpl(DomHelper.readAttr(element, "Impl", ""));
		obj.setPageNo(DomHelper.readAttr(element, "PageNo", ""));
		obj.setGroupType(ReportCellGroupType.parse(DomHelper.readAttr(element, "GroupType", "None")));
		// The merge attributes carry an "Is" prefix in the XML but not in the setters; the spans
		// fall back to 0.
		obj.setMerged(DomHelper.readAttr(element, "IsMerged", false));
		obj.setMergedHead(DomHelper.readAttr(element, "IsMergedHead", false));
		obj.setMergedRowSpan(DomHelper.readAttr(element, "MergedRowSpan", 0));
		obj.setMergedColumnSpan(DomHelper.readAttr(element, "MergedColumnSpan", 0));
		obj.setPadding(DomHelper.readAttr(element, "Padding", ""));
		obj.setOverflow(DomHelper.readAttr(element, "Overflow", 0));
		obj.setMergeDetail(DomHelper.readAttr(element, "MergeDetail", false));
		obj.setMergeTopGroup(DomHelper.readAttr(element, "MergeTopGroup", false));
		obj.setMergeBottomGroup(DomHelper.readAttr(element, "MergeBottomGroup", false));
		obj.setPrimary(DomHelper.readAttr(element, "IsPrimary", false));
		// Here it is the other way round: the XML names have no "Is" prefix while the setters do,
		// so "ColumnExpand" sets isColumnExpand.
		obj.setIsColumnExpand(DomHelper.readAttr(element, "ColumnExpand", false));
		obj.setIsRowExpand(DomHelper.readAttr(element, "RowExpand", false));
		obj.setFillEmptyContent(DomHelper.readAttr(element, "FillEmptyContent", false));
		// ImageSourceType comes from the common definitions package, not the report package, and
		// falls back to "Data".
		obj.setImageSourceType(ImageSourceType.parse(DomHelper.readAttr(element, "ImageSourceType", "Data")));
		obj.setPath(DomHelper.readAttr(element, "Path", ""));
		obj.setSortType(ReportCellSortType.parse(DomHelper.readAttr(element, "SortType", "None")));
		obj.setSystemContent(DomHelper.readAttr(element, "SystemContent", ""));
		obj.setSummary(DomHelper.readAttr(element, "IsSummary", false));
	}

	/**
	 * Attributes are written in the order load reads them, with the same fallbacks. For example,
	 * the content type is written under "Type" with fallback "Text", the value load uses when that
	 * attribute is absent.
	 */
	@Override
	public void save(Document doc, Element element, MetaReportGridCell obj, int runMode) {
		DomHelper.writeAttr(element, "Key", obj.getKey(), "");
		DomHelper.writeAttr(element, "Caption", obj.getCaption(), "");
		DomHelper.writeAttr(element, "Type", ReportCellContentType.toString(obj.getContentType()), "Text");
		DomHelper.writeAttr(element, "SourceType", ReportContentSourceType.toString(obj.getSourceType()), "");
		DomHelper.writeAttr(element, "TableKey", obj.getTableKey(), "");
		DomHelper.writeAttr(element, "FieldKey", obj.getFieldKey(), "");
		DomHelper.writeAttr(element, "Formula", obj.getFormula(), "");
		DomHelper.writeAttr(element, "Impl", obj.getImpl(), "");
		DomHelper.writeAttr(element, "PageNo", obj.getPageNo(), "");
		DomHelper.writeAttr(element, "GroupType", ReportCellGroupType.toString(obj.getGroupType()), "None");
		DomHelper.writeAttr(element, "IsMerged", obj.isMerged(), false);
		DomHelper.writeAttr(element, "IsMergedHead", obj.isMergedHead(), false);
		DomHelper.writeAttr(element, "MergedRowSpan", obj.getMergedRowSpan(), 0);
		DomHelper.writeAttr(element, "MergedColumnSpan", obj.getMergedColumnSpan(), 0);
		DomHelper.writeAttr(element, "Padding", obj.getPadding(), "");
		DomHelper.writeAttr(element, "Overflow", obj.getOverflow(), 0);
		DomHelper.writeAttr(element, "MergeDetail", obj.isMergeDetail(), false);
		DomHelper.writeAttr(element, "MergeTopGroup", obj.isMergeTopGroup(), false);
		DomHelper.writeAttr(element, "MergeBottomGroup", obj.isMergeBottomGroup(), false);
		DomHelper.writeAttr(element, "IsPrimary", obj.isPrimary(), false);
		DomHelper.writeAttr(element, "ColumnExpand", obj.isColumnExpand(), false);
		DomHelper.writeAttr(element, "RowExpand", obj.isRowExpand(), false);
		DomHelper.writeAttr(element, "FillEmptyContent", obj.isFillEmptyContent(), false);
		// The fallback "Data" must match the one in load.
		DomHelper.writeAttr(element, "ImageSourceType",ImageSourceType.toString(obj.getImageSourceType()), "Data");
		DomHelper.writeAttr(element, "Path", obj.getPath(), "");
		DomHelper.writeAttr(element, "SortType", ReportCellSortType.toString(obj.getSortType()), "None");
		DomHelper.writeAttr(element, "SystemContent", obj.getSystemContent(), "");
		DomHelper.writeAttr(element, "IsSummary", obj.isSummary(), false);
	}
}
