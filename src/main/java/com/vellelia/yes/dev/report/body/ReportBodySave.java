/*
 * Writes the designer's grid back into the MetaReport, in the reverse direction of ReportBodyLoad.
 * Instead of building new meta objects for sections, columns, rows and cells, it reuses the meta
 * objects that load attached to each design object. It empties the section and row containers and
 * refills them. For each cell it writes padding and the fill flag, and, when the cell has a
 * display, colours, alignment, show and encoding settings, border, font, image style and a format
 * with its list items.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportFont;
import com.vellelia.yes.dev.report.body.grid.DesignReportFormat;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportImageStyle;
import com.vellelia.yes.dev.report.body.grid.DesignReportListItem;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportBorder;
import com.vellelia.yigo.meta.report.MetaReportDisplay;
import com.vellelia.yigo.meta.report.MetaReportFont;
import com.vellelia.yigo.meta.report.MetaReportFormat;
import com.vellelia.yigo.meta.report.MetaReportGrid;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridColumns;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.MetaReportGridRows;
import com.vellelia.yigo.meta.report.MetaReportGridSection;
import com.vellelia.yigo.meta.report.MetaReportImageStyle;
import com.vellelia.yigo.meta.report.MetaReportListItem;

import java.util.ArrayList;

public class ReportBodySave {

	private MetaReport metaReport = null;

	private ReportBodyPane bodyPane = null;

	public ReportBodySave(MetaReport metaReport, ReportBodyPane bodyPane) {
		super();
		this.metaReport = metaReport;
		this.bodyPane = bodyPane;
	}

	/**
	 * The report's grid is created if missing and emptied, then receives one meta section per
	 * design section, in index order.
	 */
	public void save() {
		MetaReportGrid metaGrid = this.metaReport.getGrid();
		if (metaGrid == null) {
			metaGrid = new MetaReportGrid();
			this.metaReport.setGrid(metaGrid);
		}
		metaGrid.clear();

		DesignReportGrid grid = this.bodyPane.getCanvas().getGrid();

		int sectionCount = grid.getSectionCount();

		for (int i = 0; i < sectionCount; i++) {
			MetaReportGridSection metaSection = this.saveSection(grid.getSection(i));
			metaGrid.add(metaSection);
		}
	}

	private MetaReportGridSection saveSection(DesignReportSection section) {

		// The section's existing meta object is reused and refilled, so the section passed in must
		// carry one, as sections built by ReportBodyLoad do.
		final MetaReportGridSection metaSection = section.getMetaObject();

		metaSection.clear();

		int columnCount = section.getColumnCount();

		// Columns

		MetaReportGridColumns metaColumns = metaSection.getColumns();
		// A section without a columns container gets a new one.
		if (metaColumns == null) {
			metaColumns = new MetaReportGridColumns();
			metaSection.setColumns(metaColumns);
		}

		int columnTotal = section.getColumnCount();
		for (int i = 0; i < columnTotal; i++) {
			// Column meta objects are added back by reference; nothing on them is written here.
			metaColumns.add(section.getColumn(i).getMetaObject());
		}

		// Rows
		{
			MetaReportGridRows metaRows = metaSection.getRows();
			if (metaRows == null) {
				metaRows = new MetaReportGridRows();
				metaSection.setRows(metaRows);
			}

			int rowCount = section.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				DesignReportRow row = section.getRow(i);
				// The row's meta object is emptied and refilled with its cells' meta objects in
				// column order.
				MetaReportGridRow metaRow = row.getMetaObject();
				metaRow.clear();

				// Cells are taken by the section's column count. Each meta cell is the same object
				// load attached, so fields not written below, such as its text and merge settings,
				// carry over unchanged.
				for (int j = 0; j < columnCount; j++) {
					DesignReportCell cell = row.getCell(j);
					MetaReportGridCell metaCell = cell.getMetaObject();
					metaRow.add(metaCell);

					// All-zero padding is not written, which matches load reading a missing
					// padding as zeros. A padding that was non-zero and is now all zero clears
					// the earlier string on the meta cell.
					if (!(cell.getLeftPadding() == 0 && cell.getTopPadding() == 0 && cell.getRightPadding() == 0 && cell.getBottomPadding() == 0)) {

						StringBuilder sb = new StringBuilder();
						sb.append(cell.getLeftPadding()).append(",");
						sb.append(cell.getTopPadding()).append(",");
						sb.append(cell.getRightPadding()).append(",");
						sb.append(cell.getBottomPadding());

						metaCell.setPadding(sb.toString());
					} else {
						metaCell.setPadding(null);
					}

					metaCell.setFillEmptyContent(cell.isFillEmptyContent());

					// A cell without a display leaves the meta display as it was; a cell with one
					// overwrites every display field.
					if (cell.getDisplay() != null) {
						MetaReportDisplay metaDisplay = metaCell.ensureDisplay();

						metaDisplay.setForeColor(cell.getForeColor());
						metaDisplay.setBackColor(cell.getBackColor());
						metaDisplay.setHAlign(cell.getHAlign());
						metaDisplay.setVAlign(cell.getVAlign());

						metaDisplay.setShowType(cell.getShowType());
						metaDisplay.setEncodingType(cell.getEncodingType());
						metaDisplay.setErrorCorrectionLevel(cell.getErrorCorrectionLevel());
						metaDisplay.setMargin(cell.getMargin());

						metaDisplay.setEnableZeroShow(cell.isEnableZeroShow());
						metaDisplay.setZeroShowString(cell.getZeroShowString());

						// A colour is kept only for sides with a non-zero style; a side with style
						// 0 is stored with an empty colour, whatever colour the design border
						// held.
						DesignReportBorder border = cell.getBorder();
						if (border != null) {
							MetaReportBorder metaBorder = metaDisplay.ensureBorder();

							int style = border.getLeftStyle();
							metaBorder.setLeftStyle(style);
							metaBorder.setLeftColor((style != 0)?border.getLeftColor():"");

							style = border.getTopStyle();
							metaBorder.setTopStyle(style);
							metaBorder.setTopColor((style != 0)?border.getTopColor():"");

							style = border.getRightStyle();
							metaBorder.setRightStyle(style);
							metaBorder.setRightColor((style != 0) ? border.getRightColor() : "");

							style = border.getBottomStyle();
							metaBorder.setBottomStyle(style);
							metaBorder.setBottomColor((style != 0) ? border.getBottomColor() : "");
						} else {
							if (metaDisplay != null) {
								metaDisplay.setBorder(null);
							}
						}

						DesignReportFont font = cell.getFont();
						// A missing design font removes the meta font, and load then creates no
						// font for that cell.
						if (font != null) {
							MetaReportFont mFont = metaDisplay.ensureFont();
							mFont.setName(font.getName());
							mFont.setSize(font.getSize());
							mFont.setBold(font.isBold());
							mFont.setItalic(font.isItalic());
							mFont.setUnderlineStyle(font.getUnderlineStyle());
						} else {
							if (metaDisplay != null) {
								metaDisplay.setFont(null);
							}
						}

						DesignReportImageStyle imageStyle = cell.getImageStyle();
						// Image style follows the same rule: it is written when present and
						// removed when absent.
						if (imageStyle != null) {
							MetaReportImageStyle mStyle = metaDisplay.ensureImageStyle();
							mStyle.setImageScaleType(imageStyle.getImageScaleType());
						} else {
							if (metaDisplay != null) {
								metaDisplay.setImageStyle(null);
							}
						}

						DesignReportFormat format = cell.getFormat();
						if (format != null) {
							MetaReportFormat metaFormat = metaDisplay.ensureFormat();
							metaFormat.setDataType(format.getDataType());
							metaFormat.setFormatString(format.getFormatString());
							metaFormat.setItemKey(format.getItemKey());
							metaFormat.setTransformer(format.getTransformer());
							metaFormat.setFieldKeys(format.getFieldKeys());

							ArrayList<DesignReportListItem> listItems = format.getListItems();
							// A null or empty design list is stored as null; load treats null and
							// empty alike, so no list items appear after a round trip.
							if (listItems != null && listItems.size() != 0) {
								ArrayList<MetaReportListItem> metaListItems = new ArrayList<>();
								for (DesignReportListItem designReportListItem : listItems) {
									MetaReportListItem metaReportListItem = new MetaReportListItem();
									metaReportListItem.setText(designReportListItem.getText());
									metaReportListItem.setValue(designReportListItem.getValue());

									metaListItems.add(metaReportListItem);
								}

								metaFormat.setListItems(metaListItems);
							} else {
								metaFormat.setListItems(null);
							}
						} else {
							// A cell with a display but no format loses its meta format.
							metaDisplay.setFormat(null);
						}
					}

				}

				// The refilled row is added back to the rows container after its cells.
				metaRows.add(metaRow);
			}

		}
		return metaSection;
	}

}
