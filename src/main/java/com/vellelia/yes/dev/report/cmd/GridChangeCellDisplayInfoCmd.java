/*
 * Applies one set of display settings (alignment, colours, zero display, padding, overflow, font,
 * image scale, show type, encoding, error-correction level, margin) to each cell of a rectangle in
 * one section, and can reverse it. doCmd walks rows top..bottom and, inside each row, columns
 * left..right. For each cell it changes, it first saves that cell's current values as a
 * ReportCellHistoryInfo in a list, then writes the shared new values. undoCmd replays that list
 * cell by cell. Both methods then ask the canvas listener, cast to ReportBodyAspect, to refresh
 * the toolbar for the same rectangle, and redraw the canvas; undoCmd needs doCmd to have run
 * first.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.ReportBodyAspect;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportFont;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.report.MetaReportGridCell;

import java.util.ArrayList;

/**
 * Undoable edit of display settings over the inclusive rectangle left..right, top..bottom in one
 * section.
 */
public class GridChangeCellDisplayInfoCmd implements ICmd {
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	/**
	 * Bounds are inclusive. If left exceeds right or top exceeds bottom, the loops run zero times:
	 * nothing is recorded, and only the toolbar refresh and redraw happen.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	/**
	 * One value object is written to every cell in the rectangle. Some null fields are given
	 * special meanings in doCmd rather than being written as null.
	 */
	private ReportCellDisplayInfo cellDisplayInfo = null;
	/**
	 * Holds one entry per changed cell, in row-major order; for a 2x2 rectangle with no merges
	 * that is four entries. Null until doCmd runs.
	 */
	private ArrayList<ReportCellHistoryInfo<ReportCellDisplayInfo>> cellDisplayInfoArray = null;

	/**
	 * Only stores its arguments; the section and cell indexes are first used, and so first
	 * checked, when doCmd calls getSection and getCell.
	 */
	public GridChangeCellDisplayInfoCmd(DesignReportCanvas canvas,
			int sectionIndex, int left, int top, int right, int bottom,
			ReportCellDisplayInfo cellDisplayInfo) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.cellDisplayInfo = cellDisplayInfo;
	}

	@Override
	public boolean doCmd() {
		// The history list is recreated on each doCmd, so undo restores the state taken by the
		// latest run.
		this.cellDisplayInfoArray = new ArrayList<ReportCellHistoryInfo<ReportCellDisplayInfo>>();
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (int rowIndex = this.top; rowIndex <= this.bottom; rowIndex++) {
			for (int columnIndex = this.left; columnIndex <= this.right; columnIndex++) {
				DesignReportCell cell = section.getCell(rowIndex, columnIndex);
				DesignReportFont font = cell.getFont();
				MetaReportGridCell cellMeta = cell.getMetaObject();
				// Covered cells of a merge are skipped; only a merge head or an unmerged cell is
				// changed and recorded.
				if (cellMeta.isMerged() && !cellMeta.isMergedHead()) {
					continue;
				}
				ReportCellHistoryInfo<ReportCellDisplayInfo> historyInfo = new ReportCellHistoryInfo<ReportCellDisplayInfo>();
				historyInfo.setSectionIndex(this.sectionIndex);
				historyInfo.setRowIndex(rowIndex);
				historyInfo.setColumnIndex(columnIndex);
				ReportCellDisplayInfo cellDispaySaveInfo = new ReportCellDisplayInfo();
				cellDispaySaveInfo.setOverflowType(cellMeta.getOverflow());
				cellDispaySaveInfo.setHAlign(cell.getHAlign());
				cellDispaySaveInfo.setVAlign(cell.getVAlign());
				cellDispaySaveInfo.setBackColor(cell.getBackColor());
				cellDispaySaveInfo.setForeColor(cell.getForeColor());
				cellDispaySaveInfo.setEnableZeroShow(cell.isEnableZeroShow());
				cellDispaySaveInfo.setZeroShowString(cell.getZeroShowString());
				cellDispaySaveInfo.setLeftPadding(cell.getLeftPadding());
				cellDispaySaveInfo.setTopPadding(cell.getTopPadding());
				cellDispaySaveInfo.setRightPadding(cell.getRightPadding());
				cellDispaySaveInfo.setBottomPadding(cell.getBottomPadding());
				cellDispaySaveInfo.setFillEmptyContent(cell.isFillEmptyContent());
				// A cell without a font is recorded with placeholder values: an empty name, size
				// -1, no bold or italic, and underline -1. Undo writes these back through
				// ensureFont rather than leaving the cell without a font.
				if (font != null) {
					cellDispaySaveInfo.setFontName(font.getName());
					cellDispaySaveInfo.setFontSize(font.getSize());
					cellDispaySaveInfo.setBold(Boolean.valueOf(font.isBold()));
					cellDispaySaveInfo.setItalic(Boolean.valueOf(font
							.isItalic()));
					cellDispaySaveInfo.setUnderlineStyle(font
							.getUnderlineStyle());
				} else {
					cellDispaySaveInfo.setFontName("");
					cellDispaySaveInfo.setFontSize(-1);
					cellDispaySaveInfo.setBold(Boolean.valueOf(false));
					cellDispaySaveInfo.setItalic(Boolean.valueOf(false));
					cellDispaySaveInfo.setUnderlineStyle(-1);
				}
				// The scale type is saved only when an image style exists. Otherwise it keeps the
				// info object's default, which undo treats as "leave unchanged" when that default
				// is -1.
				if (cell.getImageStyle() != null) {
					cellDispaySaveInfo.setImageScaleType(cell
							.getImageStyle().getImageScaleType());
				}

				// Show type, encoding, error-correction level and margin are saved here so that
				// undo can put them back.
				cellDispaySaveInfo.setShowType(cell.getShowType());
				cellDispaySaveInfo.setEncodingType(cell.getEncodingType());
				cellDispaySaveInfo.setErrorCorrectionLevel(
						cell.getErrorCorrectionLevel());
				cellDispaySaveInfo.setMargin(cell.getMargin());
				
				historyInfo.setInfo(cellDispaySaveInfo);
				this.cellDisplayInfoArray.add(historyInfo);

				// A null alignment falls back to 1; a null overflow (the cells differed) keeps each
				// cell's own overflow.
				cell.setHAlign(this.cellDisplayInfo.getHAlign() == null ? 1
						: this.cellDisplayInfo.getHAlign().intValue());
				cell.setVAlign(this.cellDisplayInfo.getVAlign() == null ? 1
						: this.cellDisplayInfo.getVAlign().intValue());
				cell.setBackColor(this.cellDisplayInfo.getBackColor());
				cell.setForeColor(this.cellDisplayInfo.getForeColor());
				cell.setEnableZeroShow(this.cellDisplayInfo
						.isEnableZeroShow());
				cell.setZeroShowString(this.cellDisplayInfo
						.getZeroShowString());
				
				// A null show type or encoding type is written as an empty string;
				// error-correction level and margin are copied as they are.
				cell.setShowType((this.cellDisplayInfo.getShowType() == null 
						? "" : this.cellDisplayInfo.getShowType()));
				cell.setEncodingType((this.cellDisplayInfo.getEncodingType() == null 
						? "" : this.cellDisplayInfo.getEncodingType()));
				cell.setErrorCorrectionLevel(this.cellDisplayInfo.getErrorCorrectionLevel());
				cell.setMargin(this.cellDisplayInfo.getMargin());
				
				// New paddings go through TypeConvertor.toInteger, while undo passes the saved
				// padding values straight back to the setters.
				cell.setLeftPadding(TypeConvertor.toInteger(
						this.cellDisplayInfo.getLeftPadding()));
				cell.setRightPadding(TypeConvertor.toInteger(
						this.cellDisplayInfo.getRightPadding()));
				cell.setTopPadding(TypeConvertor.toInteger(
						this.cellDisplayInfo.getTopPadding()));
				cell.setBottomPadding(TypeConvertor.toInteger(
						this.cellDisplayInfo.getBottomPadding()));
				cell.setFillEmptyContent(this.cellDisplayInfo.isFillEmptyContent());
				
				cellMeta.setOverflow(this.cellDisplayInfo.getOverflowType() == null ? cellMeta.getOverflow()
						: this.cellDisplayInfo.getOverflowType().intValue());
				String fontName = this.cellDisplayInfo.getFontName();
				Integer fontSize = this.cellDisplayInfo.getFontSize();
				// The font is changed only when both a non-empty name and a size other than -1 are
				// given. Underline style is never applied here, though undo restores it.
				if (fontName != null && !fontName.isEmpty() && fontSize != null
						&& !fontSize.equals(Integer.valueOf(-1))) {
					// Bold and italic are applied only inside this branch, so a cell whose font is
					// skipped keeps its own bold and italic settings.
					DesignReportFont useFont = cell.ensureFont();
					useFont.setName(this.cellDisplayInfo.getFontName());
					useFont.setSize(this.cellDisplayInfo.getFontSize() == null ? -1
							: this.cellDisplayInfo.getFontSize().intValue());
					useFont.setBold(this.cellDisplayInfo.isBold());
					useFont.setItalic(this.cellDisplayInfo.isItalic());
				}
				// A scale type of -1 means "leave the image style untouched".
				if (this.cellDisplayInfo.getImageScaleTyle() != -1) {
					cell.ensureImageStyle().setImageScaleType(this.cellDisplayInfo
							.getImageScaleTyle());
				}
			}
		}
		((ReportBodyAspect) this.canvas.getListener()).updateToolbar(this.sectionIndex, this.left, this.top, this.right, this.bottom);
		// Redraw comes after the toolbar refresh, once every cell in the rectangle has been
		// updated.
		this.canvas.draw();
		return true;
	}

	/**
	 * Iterates the saved list, so cells skipped as covered merge cells are left as they are.
	 */
	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		// Each entry carries its own row and column, so entries are restored independently of one
		// another.
		for (ReportCellHistoryInfo<ReportCellDisplayInfo> historyInfo : this.cellDisplayInfoArray) {
			DesignReportCell cell = section.getCell(historyInfo.getRowIndex(),
					historyInfo.getColumnIndex());
			MetaReportGridCell cellMeta = cell.getMetaObject();
			ReportCellDisplayInfo cellDisplayInfo = historyInfo
					.getInfo();
			// Alignment is restored from the saved value directly, without the fallback to 1 that
			// doCmd uses for null.
			cell.setHAlign(cellDisplayInfo.getHAlign());
			cell.setVAlign(cellDisplayInfo.getVAlign());
			cell.setBackColor(cellDisplayInfo.getBackColor());
			cell.setForeColor(cellDisplayInfo.getForeColor());
			cell.setEnableZeroShow(cellDisplayInfo.isEnableZeroShow());
			cell.setZeroShowString(cellDisplayInfo.getZeroShowString());
			// Overflow is always restored, including for cells where doCmd kept the existing
			// overflow because the new value was null.
			cellMeta.setOverflow(cellDisplayInfo.getOverflowType());
			cell.setLeftPadding(cellDisplayInfo.getLeftPadding());
			cell.setRightPadding(cellDisplayInfo.getRightPadding());
			cell.setTopPadding(cellDisplayInfo.getTopPadding());
			cell.setBottomPadding(cellDisplayInfo.getBottomPadding());
			// The font is rewritten on every undo, including underline style, which doCmd never
			// changes.
			DesignReportFont useFont = cell.ensureFont();
			useFont.setName(cellDisplayInfo.getFontName());
			useFont.setSize(cellDisplayInfo.getFontSize());
			useFont.setBold(cellDisplayInfo.isBold());
			useFont.setItalic(cellDisplayInfo.isItalic());
			useFont.setUnderlineStyle(cellDisplayInfo.getUnderlineStyle());
			
			cell.setShowType(cellDisplayInfo.getShowType());
			cell.setEncodingType(cellDisplayInfo.getEncodingType());
			cell.setErrorCorrectionLevel(cellDisplayInfo.getErrorCorrectionLevel());
			cell.setMargin(cellDisplayInfo.getMargin());
			
			cell.setFillEmptyContent(cellDisplayInfo.isFillEmptyContent());
			
			// When the saved scale type is -1, the scale type that doCmd applied stays in place
			// after undo.
			if (cellDisplayInfo.getImageScaleTyle() != -1) {
				cell.ensureImageStyle().setImageScaleType(cellDisplayInfo
						.getImageScaleTyle());
			}
		}
		((ReportBodyAspect) this.canvas.getListener()).updateToolbar(this.sectionIndex, this.left, this.top, this.right, this.bottom);
		// Redraws after the toolbar refresh, so the display matches the restored values.
		this.canvas.draw();
	}
}
