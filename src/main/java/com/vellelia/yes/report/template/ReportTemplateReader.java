/*
 * Converts a MetaReport metadata tree into the ReportTemplate model that the report fill works
 * from. read() copies the page settings, then walks the grid's sections, the embed list and the
 * watermark, handing each part to a private loader: loadSection builds columns, rows and cells,
 * loadEmbed and loadText build embedded text boxes, and loadDisplay builds the font, format,
 * border and image style shared by cells and texts. The only state is the metaReport field, which
 * is read on each call and may be swapped through setReport between calls. While cells are read,
 * loadSection can also raise the template's need-page-count flag.
 */
package com.vellelia.yes.report.template;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.report.ReportRowType;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportBorder;
import com.vellelia.yigo.meta.report.MetaReportColumnExpand;
import com.vellelia.yigo.meta.report.MetaReportDisplay;
import com.vellelia.yigo.meta.report.MetaReportFont;
import com.vellelia.yigo.meta.report.MetaReportFormat;
import com.vellelia.yigo.meta.report.MetaReportGrid;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.MetaReportGridColumns;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.MetaReportGridRows;
import com.vellelia.yigo.meta.report.MetaReportGridSection;
import com.vellelia.yigo.meta.report.MetaReportImageStyle;
import com.vellelia.yigo.meta.report.MetaReportListItem;
import com.vellelia.yigo.meta.report.MetaReportRowExpand;
import com.vellelia.yigo.meta.report.MetaReportRowGroup;
import com.vellelia.yigo.meta.report.MetaReportWaterprint;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbed;
import com.vellelia.yigo.meta.report.embed.MetaReportText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportTemplateReader {
	/**
	 * Source metadata for read(); it must be non-null before read() is called, because read()
	 * dereferences it right away.
	 */
	private MetaReport metaReport = null;

	public ReportTemplateReader(MetaReport metaReport) {
		this.metaReport = metaReport;
	}

	/**
	 * 设置YigoReport对象
	 * 
	 * @param metaReport
	 *            YigoReport对象
	 */
	public void setReport(MetaReport metaReport) {
		this.metaReport = metaReport;
	}

	/**
	 * 获取YigoReport对象
	 * 
	 * @return YigoReport对象
	 */
	public MetaReport getReport() {
		return this.metaReport;
	}

	/**
	 * 从YigoReport对象读取ReportTemplate对象
	 * 
	 * @return ReportTemplate对象
	 */
	public ReportTemplate read() {
		// A new template is built on every call, so two calls give two separate object trees.
		ReportTemplate template = new ReportTemplate();
		template.setKey(this.metaReport.getKey());
		template.setCaption(this.metaReport.getCaption());
		template.setPageWidth(this.metaReport.getPageWidth());
		template.setPageHeight(this.metaReport.getPageHeight());
		template.setPageOrientation(this.metaReport.getPageOrientation());
		template.setPaperWidth(this.metaReport.getPaperWidth());
		template.setPaperHeight(this.metaReport.getPaperHeight());
		template.setLeftMargin(this.metaReport.getLeftMargin());
		template.setTopMargin(this.metaReport.getTopMargin());
		/* 读取格式区 */
		ReportGrid grid = template.getGrid();
		// With no grid in the metadata, the template keeps the empty grid its constructor made;
		// otherwise sections are appended in metadata order.
		MetaReportGrid metaGrid = this.metaReport.getGrid();
		if (metaGrid != null) {
			MetaReportGridSection metaSection = null;
			for (Iterator<MetaReportGridSection> it = metaGrid.iterator(); it.hasNext();) {
				metaSection = it.next();
				// The template is passed in so that a cell showing page-of-count can switch on its
				// need-page-count flag.
				ReportSection section = this.loadSection(template, metaSection);
				grid.addSection(section);
			}
		}
		/* 读取格式嵌入物 */
		MetaReportEmbed metaEmbed = this.metaReport.getEmbed();
		// With no embed metadata, the template's embed stays null.
		if (metaEmbed != null) {
			ReportEmbed embed = this.loadEmbed(metaEmbed);
			template.setEmbed(embed);
		}
		/* 读取格式水印 */
		MetaReportWaterprint metaWaterprint = this.metaReport.getWaterprint();
		// The watermark is copied field by field into a new object and stays null on the template
		// when the metadata has none.
		if (metaWaterprint != null) {
			ReportWaterprint waterprint = new ReportWaterprint();
			waterprint.setSource(metaWaterprint.getSource());
			waterprint.setWidth(metaWaterprint.getWidth());
			waterprint.setHeight(metaWaterprint.getHeight());
			waterprint.setRepeat(metaWaterprint.isRepeat());
			template.setWaterprint(waterprint);
		}

		return template;
	}

	/**
	 * The fill numbers the rows of a table LinkPrev 6, Detail 7, Group 8, where the report
	 * metadata (ReportRowType) has TableParagraph 6, LinkPrev 7, Detail 8, Group 9; the other
	 * types are numbered alike.
	 */
	private static int toFillRowType(int metaRowType) {
		// TableParagraph has no slot in the fill numbering and becomes -1; any value not listed
		// passes through unchanged.
		switch (metaRowType) {
		case ReportRowType.LinkPrev:
			return 6;
		case ReportRowType.Detail:
			return 7;
		case ReportRowType.Group:
			return 8;
		case ReportRowType.TableParagraph:
			return -1;
		default:
			return metaRowType;
		}
	}

	/**
	 * 从YigoReportSection对象读取ReportSection对象
	 * 
	 * @param template
	 *            报表格式
	 * @param metaSection
	 *            YigoReportSection对象
	 * @return ReportSection对象
	 */
	private ReportSection loadSection(ReportTemplate template, MetaReportGridSection metaSection) {
		// Scalar section settings are copied first; columns and then rows follow, each kept in
		// metadata order.
		ReportSection section = new ReportSection();
		section.setKey(metaSection.getKey());
		section.setCaption(metaSection.getCaption());
		section.setType(metaSection.getType());
		section.setMinFillRowCount(metaSection.getMinFillRowCount());
		section.setPageBreakPolicy(metaSection.getPageBreakPolicy());
		/* 列 */
		MetaReportGridColumns metaColumns = metaSection.getColumns();
		MetaReportGridColumn metaColumn = null;
		// Column positions here must match the cell positions in each row, since getCell(row,
		// column) indexes both lists by the same number.
		for (Iterator<MetaReportGridColumn> it = metaColumns.iterator(); it.hasNext();) {
			metaColumn = it.next();
			ReportColumn column = new ReportColumn();
			column.setType(metaColumn.getType());
			column.setWidth(metaColumn.getWidth());
			column.setVisible(metaColumn.getVisible());
			column.setExpandKey(metaColumn.getExpandKey());
			column.setLock(metaColumn.isLock());
			section.addColumn(column);
		}
		/* 行 */
		String defaultForeColor = "#000000";
		// Both colour holders are reassigned for every cell, so no colour carries over from the
		// previous cell.
		String cellBackColor = null;
		String cellForeColor = null;
		// Only rows before the first Detail row count as group heads.
		boolean detailRowFound = false;
		MetaReportGridRows metaRows = metaSection.getRows();

		MetaReportGridRow metaRow = null;
		for (Iterator<MetaReportGridRow> it = metaRows.iterator(); it.hasNext();) {
			metaRow = it.next();
			ReportRow row = new ReportRow();
			// The type is converted before the Detail test below, so the 7 checked there is Detail
			// in the fill numbering, not in the metadata.
			row.setType(toFillRowType(metaRow.getType()));
			row.setHeight(metaRow.getHeight());
			row.setTableKey(metaRow.getTableKey());
			row.setBackColor(metaRow.getBackColor());
			row.setLineBreak(metaRow.isLineBreak());
			row.setGroupKey(metaRow.getGroupKey());
			row.setGroupLevel(metaRow.getGroupLevel());
			// The flag is read before this row's own type updates it, so the Detail row itself
			// still gets true. For rows Group, Detail, Group (fill types 8, 7, 8) the group-head
			// values are true, true, false.
			row.setGroupHead(!detailRowFound);
			row.setDtlRowCountEveryPage(metaRow.getDtlCountEveryPage());
			// 明细行之后的行不再是分组头
			if (row.getType() == 7) {
				detailRowFound = true;
			}
			/* 单元格 */
			MetaReportGridCell metaCell = null;
			// Cells are appended in metadata order, so a cell's index in the row is its column
			// index.
			for (Iterator<MetaReportGridCell> itCell = metaRow.iterator(); itCell.hasNext();) {
				metaCell = itCell.next();
				ReportCell cell = new ReportCell();
				cell.setKey(metaCell.getKey());
				cell.setCaption(metaCell.getCaption());
				cell.setContentType(metaCell.getContentType());
				cell.setSourceType(metaCell.getSourceType());
				cell.setTableKey(metaCell.getTableKey());
				cell.setFieldKey(metaCell.getFieldKey());
				cell.setFormula(metaCell.getFormula());
				cell.setImpl(metaCell.getImpl());
				cell.setPageNo(metaCell.getPageNo());
				cell.setGroupType(metaCell.getGroupType());
				cell.setMerged(metaCell.isMerged());
				cell.setMergedHead(metaCell.isMergedHead());
				cell.setMergedRowSpan(metaCell.getMergedRowSpan());
				cell.setMergedColumnSpan(metaCell.getMergedColumnSpan());
				cell.setPrimary(metaCell.isPrimary());
				cell.setFillEmptyContent(metaCell.isFillEmptyContent());
				cell.setOverflow(metaCell.getOverflow());
				cell.setImageSourceType(metaCell.getImageSourceType());
				cell.setPath(metaCell.getPath());
				cell.setSortType(metaCell.getSortType());
				// 显示"第几页/共几页"的单元格需要总页数
				if((cell.getSourceType() == 3) && ("PageOfCount".equalsIgnoreCase(cell.getPageNo()))){
					template.setNeedPageCount(true);
				}
				// 行扩展
				cell.setIsRowExpand(metaCell.isRowExpand());
				// The row expand is copied only when the cell is flagged and the metadata object
				// exists; a flagged cell with no metadata keeps no expand object.
				if (cell.isRowExpand()) {
					MetaReportRowExpand metaRowExpand = metaCell.getRowExpand();
					if (metaRowExpand != null) {
						ReportRowExpand rowExpand = new ReportRowExpand();
						rowExpand.setDataType(metaRowExpand.getDataType());
						rowExpand.setTag(metaRowExpand.getTag());
						rowExpand.setItemKey(metaRowExpand.getItemKey());
						cell.setRowExpand(rowExpand);
					}
				}
				// 列扩展
				cell.setIsColumnExpand(metaCell.isColumnExpand());
				if (cell.isColumnExpand()) {
					MetaReportColumnExpand metaColumnExpand = metaCell.getColumnExpand();
					if (metaColumnExpand != null) {
						ReportColumnExpand columnExpand = new ReportColumnExpand();
						columnExpand.setExpandType(metaColumnExpand.getExpandType());
						columnExpand.setSourceType(metaColumnExpand.getSourceType());
						columnExpand.setColumnKey(metaColumnExpand.getColumnKey());
						columnExpand.setType(metaColumnExpand.getType());
						columnExpand.setContent(metaColumnExpand.getContent());
						cell.setColumnExpand(columnExpand);
					}
				}
				// The row group is copied whenever present, whatever the expand flags say.
				MetaReportRowGroup metaRowGroup = metaCell.getRowGroup();
				if (metaRowGroup != null) {
					RowGroup rowGroup = new RowGroup();
					rowGroup.setTag(metaRowGroup.getTag());
					rowGroup.setItemKey(metaRowGroup.getItemKey());
					cell.setRowGroup(rowGroup);
				}
				MetaReportDisplay metaDisplay = metaCell.getDisplay();
				// The back colour falls back to the row's when the display is missing or its
				// colour is null or empty; for example, a row colour "#FFFFFF" with no display
				// gives the cell "#FFFFFF". The fore colour falls back to black in the same way.
				cellBackColor = (metaDisplay != null ? metaDisplay.getBackColor() : null);
				if ((cellBackColor == null) || (cellBackColor.isEmpty())) {
					cellBackColor = row.getBackColor();
				}
				cell.setBackColor(cellBackColor);
				cellForeColor = (metaDisplay != null ? metaDisplay.getForeColor() : null);
				if ((cellForeColor == null) || (cellForeColor.isEmpty())) {
					cellForeColor = defaultForeColor;
				}
				cell.setForeColor(cellForeColor);
				// Colours are set even without a display; only the display object itself is left
				// unset then.
				if (metaDisplay != null) {
					ReportDisplay display = this.loadDisplay(metaDisplay);
					cell.setDisplay(display);
				}
				row.addCell(cell);
			}
			section.addRow(row);
		}
		return section;
	}

	/**
	 * 从YigoReportEmbed对象读取ReportEmbed对象
	 * 
	 * @param metaEmbed
	 *            YigoReportEmbed对象
	 * @return ReportEmbed对象
	 */
	private ReportEmbed loadEmbed(MetaReportEmbed metaEmbed) {
		ReportEmbed embed = new ReportEmbed();
		AbstractCompositeObject embedObj = null;
		for (Iterator<AbstractCompositeObject> it = metaEmbed.iterator(); it.hasNext();) {
			embedObj = it.next();
			// Only composite type 0 is loaded; any other embedded object is skipped and never
			// reaches the template.
			switch (embedObj.getCompositeType()) {
			// 文本嵌入物
			case 0:
				MetaReportText metaText = (MetaReportText) embedObj;
				ReportEmbedText text = this.loadText(metaText);
				embed.add(text);
				break;
			default:
				break;
			}
		}
		return embed;
	}

	/**
	 * 从YigoReportText对象读取ReportEmbedText对象
	 * 
	 * @param metaText
	 *            YigoReportText对象
	 * @return ReportEmbedText对象
	 */
	private ReportEmbedText loadText(MetaReportText metaText) {
		// Position, size, data binding, colours and implementation are copied one to one; the
		// display is built only when present.
		ReportEmbedText text = new ReportEmbedText();
		text.setX(metaText.getX());
		text.setY(metaText.getY());
		text.setWidth(metaText.getWidth());
		text.setHeight(metaText.getHeight());
		text.setKey(metaText.getKey());
		text.setCaption(metaText.getCaption());
		text.setSourceType(metaText.getSourceType());
		text.setTableKey(metaText.getTableKey());
		text.setFieldKey(metaText.getFieldKey());
		text.setFormula(metaText.getFormula());
		text.setBackColor(metaText.getBackColor());
		text.setForeColor(metaText.getForeColor());
		text.setImpl(metaText.getImpl());
		MetaReportDisplay metaDisplay = metaText.getDisplay();
		if (metaDisplay != null) {
			ReportDisplay display = this.loadDisplay(metaDisplay);
			text.setDisplay(display);
		}
		return text;
	}

	/**
	 * 从YigoReportDisplay对象读取ReportDisplay对象
	 * 
	 * @param metaDisplay
	 *            YigoReportDisplay对象
	 * @return ReportDisplay对象
	 */
	private ReportDisplay loadDisplay(MetaReportDisplay metaDisplay) {
		// 字体
		ReportFont font = null;
		// 格式化
		ReportFormat format = null;
		// 边框
		ReportBorder border = null;
		// Shared by cells and embedded texts; format, border and image style stay unset when
		// absent, while the font is always filled in.
		ReportDisplay display = new ReportDisplay();
		display.setShowType(metaDisplay.getShowType());
		display.setEnCodingType(metaDisplay.getEncodingType());
		display.setErrorCorrectionLevel(metaDisplay.getErrorCorrectionLevel());
		display.setMargin(metaDisplay.getMargin());
		display.setHAlign(metaDisplay.getHAlign());
		display.setVAlign(metaDisplay.getVAlign());
		MetaReportFormat metaFormat = metaDisplay.getFormat();
		if (metaFormat != null) {
			format = new ReportFormat();
			format.setDataType(metaFormat.getDataType());
			format.setTransformer(metaFormat.getTransformer());
			format.setFormatString(metaFormat.getFormatString());
			format.setItemKey(metaFormat.getItemKey());
			format.setFieldKeys(metaFormat.getFieldKeys());
			List<MetaReportListItem> meteaListItems = metaFormat.getListItems();
			if (meteaListItems != null) {
				List<ReportListItem> listItems = new ArrayList<ReportListItem>();
				for (MetaReportListItem metaListItem : meteaListItems) {
					ReportListItem listItem = null;
					// Numeric values become Long keys and others stay strings, so "12" is stored
					// as 12L while "A" stays "A"; a null list leaves the format with no list
					// items.
					if (StringUtil.isNum(metaListItem.getValue())) {
						listItem = new ReportListItem(Long.parseLong(metaListItem.getValue()), metaListItem.getText());
					} else {
						listItem = new ReportListItem(metaListItem.getValue(), metaListItem.getText());
					}
					listItems.add(listItem);
				}
				format.setListItems(listItems);
			}
			display.setFormat(format);
		}

		MetaReportFont metaFont = metaDisplay.getFont();
		if (metaFont != null) {
			font = new ReportFont();
			font = new ReportFont();
			font.setName(metaFont.getName());
			font.setSize(metaFont.getSize());
			font.setBold(metaFont.isBold());
			font.setItalic(metaFont.isItalic());
			font.setUnderlineStyle(metaFont.getUnderlineStyle());
		} else {
			// With no font metadata the shared default font is used, so every display built here
			// carries a font.
			font = ReportFont.getDefaultReportFont();
		}
		display.setFont(font);
		MetaReportBorder metaBorder = metaDisplay.getBorder();
		if (metaBorder != null) {
			border = new ReportBorder();
			border.setLeftColor(metaBorder.getLeftColor());
			border.setTopColor(metaBorder.getTopColor());
			border.setRightColor(metaBorder.getRightColor());
			border.setBottomColor(metaBorder.getBottomColor());
			border.setLeftStyle(metaBorder.getLeftStyle());
			border.setTopStyle(metaBorder.getTopStyle());
			border.setRightStyle(metaBorder.getRightStyle());
			border.setBottomStyle(metaBorder.getBottomStyle());
			display.setBorder(border);
		}
		MetaReportImageStyle metaImageStyle = metaDisplay.getImageStyle();
		if (metaImageStyle != null) {
			ReportImageStyle imageStyle = new ReportImageStyle();
			imageStyle.setImageScaleType(metaImageStyle.getImageScaleType());
			display.setImageStyle(imageStyle);
		}
		return display;
	}
}
