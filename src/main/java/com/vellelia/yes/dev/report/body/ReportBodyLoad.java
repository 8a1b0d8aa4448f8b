/*
 * Builds the designer's grid and embedded elements in a ReportBodyPane's canvas from a MetaReport.
 * load() passes the page size to the pane and fills a zero paper size from the canvas. It then
 * turns each meta grid section into a DesignReportSection through loadSection, or builds a
 * one-cell default grid when the report has none. After that it sets margins, lays out and draws
 * the canvas, and adds embedded elements through loadEmbed. loadSection works in three passes
 * (columns, then rows with their cells, then merges) and attaches each meta object to its design
 * object, which ReportBodySave later reads back.
 */
package com.vellelia.yes.dev.report.body;

import com.vellelia.yes.dev.report.body.embed.DesignReportText;
import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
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
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.MetaReportGridColumns;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.MetaReportGridRows;
import com.vellelia.yigo.meta.report.MetaReportGridSection;
import com.vellelia.yigo.meta.report.MetaReportImageStyle;
import com.vellelia.yigo.meta.report.MetaReportListItem;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbed;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbedObject;
import com.vellelia.yigo.meta.report.embed.MetaReportText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportBodyLoad {

	private MetaReport metaReport = null;

	private ReportBodyPane bodyPane = null;

	/**
	 * Only stores the two references; the pane's canvas is not touched until load() runs.
	 */
	public ReportBodyLoad(MetaReport metaReport, ReportBodyPane bodyPane) {
		this.metaReport = metaReport;
		this.bodyPane = bodyPane;
	}

	public void load() {

		// The page size goes to the pane, where it sets the floor of the pane's preferred size;
		// the paper size checked below is a separate pair of values on the report.
		bodyPane.setPaperWidth(metaReport.getPageWidth());
		bodyPane.setPaperHeight(metaReport.getPageHeight());

		DesignReportCanvas canvas = bodyPane.getCanvas();

		// A paper size of zero is replaced by the canvas's current size, cut to an int, so a
		// canvas 595.5 wide gives 595.
		if (metaReport.getPaperWidth() == 0)
			metaReport.setPaperWidth((int) canvas.getWidth());
		if (metaReport.getPaperHeight() == 0)
			metaReport.setPaperHeight((int) canvas.getHeight());

		// grid
		{
			DesignReportGrid grid = canvas.getGrid();
			MetaReportGrid metaGrid = metaReport.getGrid();

			// The meta grid is attached even when null; the else branch then replaces it with a
			// built default.
			grid.setMetaObject(metaGrid);

			if (metaGrid != null) {

				// Sections are built and added in the order the meta grid yields them.
				for (Iterator<MetaReportGridSection> iterator = metaGrid.iterator(); iterator.hasNext();) {
					MetaReportGridSection metaSection = iterator.next();
					DesignReportSection section = loadSection(metaSection);
					canvas.addSection(-1, section);

				}
			} else {

				// With no grid on the report, one section is built with a single 80-wide column
				// and a single 30-high row holding one empty cell, so the canvas opens with one
				// cell to show and edit.
				MetaReportGrid metaGridDefault = new MetaReportGrid();
				MetaReportGridSection metaSectionDefault = new MetaReportGridSection();
				{
					MetaReportGridColumns metaColumns = new MetaReportGridColumns();
					MetaReportGridColumn metaColumn = new MetaReportGridColumn();
					metaColumn.setWidth(80);
					metaColumns.add(metaColumn);

					MetaReportGridRows metaRows = new MetaReportGridRows();
					MetaReportGridRow metaRow = new MetaReportGridRow();
					MetaReportGridCell metaCell = new MetaReportGridCell();
					metaRow.add(metaCell);
					metaRow.setHeight(30);
					metaRows.add(metaRow);

					metaSectionDefault.setColumns(metaColumns);
					metaSectionDefault.setRows(metaRows);
				}
				metaGridDefault.add(metaSectionDefault);
				// The default grid replaces the null on the design grid but is not stored on the
				// report itself; ReportBodySave creates the report's grid on its own when it is
				// missing.
				grid.setMetaObject(metaGridDefault);

				DesignReportSection section = loadSection(metaSectionDefault);
				canvas.addSection(-1, section);
			}
		}

		// Margins are set before layout() and draw(), so the first layout pass uses them.
		canvas.setTop(metaReport.getTopMargin());
		canvas.setLeft(metaReport.getLeftMargin());

		canvas.layout();
		canvas.draw();

		// embed
		{
			// Embedded elements are added only after the grid has been laid out and drawn; a
			// report with no embed container gets none.
			MetaReportEmbed metaEmbed = metaReport.getEmbed();
			if (metaEmbed != null) {
				for (Iterator<MetaReportEmbedObject> iterator = metaEmbed.iterator(); iterator.hasNext();) {
					MetaReportEmbedObject metaEmbedObj = iterator.next();

					// For composite types other than 0, loadEmbed returns null, and that null is
					// what reaches addEmbed.
					BaseReportElement element = this.loadEmbed(metaEmbedObj);
					canvas.addEmbed(element);
				}
			}
		}
	}

	/**
	 * Converts one embedded meta object by its composite type; only type 0, text, is handled.
	 * Position and size become edges: x 10, width 50, y 20 and height 15 give left 10, right 60,
	 * top 20 and bottom 35.
	 */
	private BaseReportElement loadEmbed(MetaReportEmbedObject metaEmbedObj) {

		BaseReportElement objReportElement = null;

		switch (metaEmbedObj.getCompositeType()) {
			// text component
			case 0: {
				// The cast depends on type 0 objects being MetaReportText; any other class
				// reporting that type would throw ClassCastException.
				MetaReportText meta = (MetaReportText) metaEmbedObj;
				DesignReportText element = new DesignReportText();
				element.setLeft(meta.getX());
				element.setTop(meta.getY());
				element.setRight(meta.getX() + meta.getWidth());
				element.setBottom(meta.getY() + meta.getHeight());
				element.setKey(meta.getKey());
				element.setCaption(meta.getCaption());

				objReportElement = element;
			}
			;
				break;
			default:
				break;
		}

		return objReportElement;
	}

	/**
	 * Each design object gets its meta object attached, and ReportBodySave later reads those same
	 * meta objects back and refills them.
	 */
	private DesignReportSection loadSection(MetaReportGridSection metaSection) {
		DesignReportSection section = new DesignReportSection();
		section.setMetaObject(metaSection);

		// Load columns
		MetaReportGridColumns metaColumns = metaSection.getColumns();
		// Columns are inserted first; the cell loop below fetches cells from the section by row
		// and column index once their row is inserted.
		if (metaColumns != null) {
			for (Iterator<MetaReportGridColumn> iterator = metaColumns.iterator(); iterator.hasNext();) {
				MetaReportGridColumn metaColumn = iterator.next();
				// insertColumn reports the index it used, and that index is used to fetch the new
				// column.
				int columnIndex = section.insertColumn(-1);
				DesignReportColumn column = section.getColumn(columnIndex);
				column.setWidth(metaColumn.getWidth());
				column.setMetaObject(metaColumn);
			}
		}

		// Load cells
		MetaReportGridRows metaRows = metaSection.getRows();
		if (metaRows != null) {
			for (Iterator<MetaReportGridRow> iterator = metaRows.iterator(); iterator.hasNext();) {
				MetaReportGridRow metaRow = iterator.next();

				// insert row
				int rowIndex = section.insertRow(-1);
				DesignReportRow row = section.getRow(rowIndex);
				row.setBackColor(metaRow.getBackColor());
				row.setMetaObject(metaRow);
				row.setHeight(metaRow.getHeight());

				// insert cell
				int count = metaRow.size();
				// The loop runs over the meta row's cells, not over the section's columns, so meta
				// cell i goes to column i.
				for (int columnIndex = 0; columnIndex < count; columnIndex++) {
					MetaReportGridCell metaCell = metaRow.get(columnIndex);
					DesignReportCell cell = section.getCell(rowIndex, columnIndex);
					cell.setMetaObject(metaCell);

					// Padding is read in left, top, right, bottom order, so "2,4" sets left 2 and
					// top 4 and leaves right and bottom at 0.
					int[] padding = parsePadding(metaCell.getPadding());
					cell.setLeftPadding(padding[0]);
					cell.setTopPadding(padding[1]);
					cell.setRightPadding(padding[2]);
					cell.setBottomPadding(padding[3]);

					// Copied for every cell, including those without a display.
					cell.setFillEmptyContent(metaCell.isFillEmptyContent());

					MetaReportDisplay metaDisplay = metaCell.getDisplay();
					// Display settings and everything under them are copied only when the meta
					// cell has a display.
					if (metaDisplay != null) {
						cell.ensureDisplay();

						cell.setForeColor(metaDisplay.getForeColor());
						cell.setBackColor(metaDisplay.getBackColor());
						cell.setHAlign(metaDisplay.getHAlign());
						cell.setVAlign(metaDisplay.getVAlign());

						cell.setShowType(metaDisplay.getShowType());
						cell.setEncodingType(metaDisplay.getEncodingType());
						cell.setErrorCorrectionLevel(metaDisplay.getErrorCorrectionLevel());
						cell.setMargin(metaDisplay.getMargin());

						cell.setEnableZeroShow(metaDisplay.isEnableZeroShow());
						cell.setZeroShowString(metaDisplay.getZeroShowString());

						MetaReportBorder metaBorder = metaDisplay.getBorder();
						if (metaBorder != null) {
							// ensureBorder hands back the cell's border object, and the four sides
							// are then written into it.
							DesignReportBorder border = cell.ensureBorder();

							border.setLeftStyle(metaBorder.getLeftStyle());
							border.setLeftColor(metaBorder.getLeftColor());

							border.setTopStyle(metaBorder.getTopStyle());
							border.setTopColor(metaBorder.getTopColor());

							border.setRightStyle(metaBorder.getRightStyle());
							border.setRightColor(metaBorder.getRightColor());

							border.setBottomStyle(metaBorder.getBottomStyle());
							border.setBottomColor(metaBorder.getBottomColor());
						}

						MetaReportImageStyle metaImageStyle = metaDisplay.getImageStyle();
						if (metaImageStyle != null) {
							DesignReportImageStyle imageStyle = cell.ensureImageStyle();
							imageStyle.setImageScaleType(metaImageStyle.getImageScaleType());
						}

						MetaReportFont metaFont = metaDisplay.getFont();
						if (metaFont != null) {
							String metaFontName = metaFont.getName();
							int metaFontSize = metaFont.getSize();

							// A font with no name, or with size -1, is not applied at all and no
							// font object is created on the cell; for example, a named font with
							// size -1 is dropped.
							if (!(metaFontName == null || metaFontName.isEmpty() || metaFontSize == -1)) {

								DesignReportFont font = cell.ensureFont();
								font.setName(metaFontName);
								font.setSize(metaFontSize);
								font.setBold(metaFont.isBold());
								font.setItalic(metaFont.isItalic());
								font.setUnderlineStyle(metaFont.getUnderlineStyle());

								cell.setFont(font);
							}
						}

						MetaReportFormat metaFormat = metaDisplay.getFormat();
						if (metaFormat != null) {
							DesignReportFormat format = cell.ensureFormat();
							format.setDataType(metaFormat.getDataType());
							format.setFormatString(metaFormat.getFormatString());
							format.setItemKey(metaFormat.getItemKey());
							format.setTransformer(metaFormat.getTransformer());
							format.setFieldKeys(metaFormat.getFieldKeys());

							List<MetaReportListItem> metaListItems = metaFormat.getListItems();
							// Design list items are built only for a non-empty meta list; a null
							// or empty list leaves the format's list as ensureFormat gave it.
							if (metaListItems != null && metaListItems.size() > 0) {
								ArrayList<DesignReportListItem> listItems = new ArrayList<>();
								format.setListItems(listItems);

								for (MetaReportListItem metaListItem : metaListItems) {
									DesignReportListItem designReportListItem = new DesignReportListItem();
									designReportListItem.setText(metaListItem.getText());
									designReportListItem.setValue(metaListItem.getValue());

									listItems.add(designReportListItem);
								}
							}
						}
					}
				}
			}

			// Merges run only after every row exists, because a merge head can span rows that the
			// earlier loop had not yet inserted. This pass sits inside the null check on rows, so
			// a section with no rows gets no merges.
			int rowCount = section.getRowCount();
			int columnCount = section.getColumnCount();
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {

					final MetaReportGridCell metaCell = section.getCell(rowIndex, columnIndex).getMetaObject();
					// Only a head cell starts a merge: it passes its own position and its two
					// spans to mergeCells, e.g. a head at row 1, column 2 with row span 2 and
					// column span 3.
					if (metaCell.isMerged() && metaCell.isMergedHead()) {
						section.mergeCells(rowIndex, columnIndex, metaCell.getMergedRowSpan(), metaCell.getMergedColumnSpan());
					}
				}
			}

		}

		return section;
	}

	/**
	 * Splits on commas into left, top, right and bottom, with 0 for any part not given; parts past
	 * the fourth are ignored. String.split drops trailing empty parts, so "3,," gives 3,0,0,0, but
	 * ",5" keeps a leading empty part. Integer.parseInt throws NumberFormatException on that empty
	 * part, as it does on a spaced part such as the " 2" in "1, 2".
	 */
	private int[] parsePadding(String padding) {

		int[] ret = new int[4];

		// A null or empty string means no padding on any side.
		if (padding == null || padding.isEmpty()) {
			ret[0] = 0;
			ret[1] = 0;
			ret[2] = 0;
			ret[3] = 0;
		} else {
			String[] arr = padding.split(",");
			if (arr.length > 0)
				ret[0] = Integer.parseInt(arr[0]);
			else
				ret[0] = 0;

			if (arr.length > 1)
				ret[1] = Integer.parseInt(arr[1]);
			else
				ret[1] = 0;

			if (arr.length > 2)
				ret[2] = Integer.parseInt(arr[2]);
			else
				ret[2] = 0;

			if (arr.length > 3)
				ret[3] = Integer.parseInt(arr[3]);
			else
				ret[3] = 0;
		}

		return ret;
	}

}
