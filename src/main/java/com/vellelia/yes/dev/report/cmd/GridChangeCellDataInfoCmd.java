/*
 * Replaces the data settings of one report grid cell with the values in a ReportCellDataInfo, and
 * can put the old values back. doCmd first copies the cell's current metadata into a new history
 * record. It then writes the new values, rebuilds or removes the row group and column expand
 * sub-objects, and redraws the canvas. undoCmd writes the recorded values back the same way, so it
 * must run only after doCmd has stored a record. Both methods look the cell up again by section,
 * row and column index, so those indices must still point at the same cell between the two calls.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportCellText;
import com.vellelia.yigo.meta.report.MetaReportColumnExpand;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportRowGroup;

public class GridChangeCellDataInfoCmd implements ICmd {
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int rowIndex = -1;
	private int columnIndex = -1;
	/**
	 * Values that doCmd writes to the cell; this command only reads them and never changes them.
	 */
	private ReportCellDataInfo cellDataInfo = null;
	/**
	 * Snapshot of the cell taken by the latest doCmd; it stays null until doCmd runs, so calling
	 * undoCmd first throws a NullPointerException.
	 */
	private ReportCellHistoryInfo<ReportCellDataInfo> cellHistoryInfo = null;

	public GridChangeCellDataInfoCmd(DesignReportCanvas canvas,
			int sectionIndex, int rowIndex, int columnIndex,
			ReportCellDataInfo cellDataInfo) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.cellDataInfo = cellDataInfo;
	}

	@Override
	public boolean doCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		DesignReportCell cell = section.getCell(this.rowIndex, this.columnIndex);
		MetaReportGridCell cellMeta = cell.getMetaObject();
		
		// A fresh history record is built on every doCmd call, so a redo after an undo snapshots
		// the cell as it is at that moment instead of reusing the older record.
		this.cellHistoryInfo = new ReportCellHistoryInfo<ReportCellDataInfo>();
		this.cellHistoryInfo.setSectionIndex(this.sectionIndex);
		this.cellHistoryInfo.setRowIndex(this.rowIndex);
		this.cellHistoryInfo.setColumnIndex(this.columnIndex);
		// Image source type, path and column-expand key are captured as well, so undo restores
		// them.
		ReportCellDataInfo historyInfo = new ReportCellDataInfo();
		// The snapshot reads the caption through getText, and undo later restores it through a new
		// text node rather than through the caption field.
		historyInfo.setKey(cellMeta.getKey());
		historyInfo.setCaption(cellMeta.getText());
		historyInfo.setContentType(cellMeta.getContentType());
		historyInfo.setPrimary(cellMeta.isPrimary());
		historyInfo.setSourceType(cellMeta.getSourceType());
		historyInfo.setTableKey(cellMeta.getTableKey());
		historyInfo.setFieldKey(cellMeta.getFieldKey());
		historyInfo.setFormula(cellMeta.getFormula());
		historyInfo.setImpl(cellMeta.getImpl());
		historyInfo.setPageNo(cellMeta.getPageNo());
		historyInfo.setGroupType(cellMeta.getGroupType());
		historyInfo.setMergeDetail(cellMeta.isMergeDetail());
		historyInfo.setMergeTopGroup(cellMeta.isMergeTopGroup());
		historyInfo.setMergeBottomGroup(cellMeta.isMergeBottomGroup());
		historyInfo.setColumnExpand(cellMeta.isColumnExpand());
		historyInfo.setImageSourceType(cellMeta.getImageSourceType());
		historyInfo.setPath(cellMeta.getPath());
		
		// Row group and column expand values are copied only when those objects exist; otherwise
		// the matching history fields keep the defaults of a newly created ReportCellDataInfo.
		MetaReportRowGroup rowGroup = cellMeta.getRowGroup();
		if (rowGroup != null) {
			historyInfo.setRowGroupTag(rowGroup.getTag());
			historyInfo.setRowGroupItemKey(rowGroup.getItemKey());
			historyInfo.setRowGroupFormula(rowGroup.getContent());
		}
		MetaReportColumnExpand columnExpand = cellMeta.getColumnExpand();
		if (columnExpand != null) {
			historyInfo.setColumnExpandType(columnExpand.getExpandType());
			historyInfo.setColumnExpandSourceType(columnExpand.getSourceType());
			historyInfo.setColumnExpandFormula(columnExpand.getContent());
			historyInfo.setColumnExpandKey(columnExpand.getColumnKey());
		}
		historyInfo.setSortType(cellMeta.getSortType());
		historyInfo.setSystemContent(cellMeta.getSystemContent());
		historyInfo.setSummary(cellMeta.isSummary());
		
		this.cellHistoryInfo.setInfo(historyInfo);

		cellMeta.setKey(this.cellDataInfo.getKey());
		
		String caption = this.cellDataInfo.getCaption();
		
		// A non-empty caption goes into a new text node with the caption field cleared, while null
		// or empty clears both. For example, caption "Total" gives caption "" and a text node
		// whose content is "Total", and the assignment after this block then sets the caption
		// field to "Total" too.
		if(caption != null && !caption.isEmpty()) {
			cellMeta.setCaption("");
			MetaReportCellText metaReportCellText = new MetaReportCellText();
			metaReportCellText.setContent(caption);
			cellMeta.setTextNode(metaReportCellText);
		} else {
			cellMeta.setCaption("");
			cellMeta.setTextNode(null);
		}
		
		
		cellMeta.setCaption(this.cellDataInfo.getCaption());
		cellMeta.setContentType(this.cellDataInfo.getContentType());
		cellMeta.setPrimary(this.cellDataInfo.isPrimary());
		cellMeta.setSourceType(this.cellDataInfo.getSourceType());
		cellMeta.setTableKey(this.cellDataInfo.getTableKey());
		cellMeta.setFieldKey(this.cellDataInfo.getFieldKey());
		cellMeta.setFormula(this.cellDataInfo.getFormula());
		cellMeta.setImpl(this.cellDataInfo.getImpl());
		cellMeta.setPageNo(this.cellDataInfo.getPageNo());
		cellMeta.setGroupType(this.cellDataInfo.getGroupType());
		cellMeta.setMergeDetail(this.cellDataInfo.isMergeDetail());
		cellMeta.setMergeTopGroup(this.cellDataInfo.isMergeTopGroup());
		cellMeta.setMergeBottomGroup(this.cellDataInfo.isMergeBottomGroup());
		cellMeta.setIsColumnExpand(this.cellDataInfo.isColumnExpand());
		cellMeta.setImageSourceType(this.cellDataInfo.getImageSourceType());
		cellMeta.setPath(this.cellDataInfo.getPath());
		cellMeta.setSortType(this.cellDataInfo.getSortType());
		cellMeta.setSystemContent(this.cellDataInfo.getSystemContent());
		
		// The row group is kept when at least one of tag, item key or formula is non-empty, and
		// all three are then overwritten, including empty ones. Example: tag null, item key "" and
		// formula "x" keeps the group with content "x" and the other two values set as given. If
		// all three are null or empty, the group is removed.
		if ((this.cellDataInfo.getRowGroupTag() != null && !this.cellDataInfo
				.getRowGroupTag().isEmpty())
				|| (this.cellDataInfo.getRowGroupItemKey() != null && !this.cellDataInfo
						.getRowGroupItemKey().isEmpty())
				|| (this.cellDataInfo.getRowGroupFormula() != null && !this.cellDataInfo
						.getRowGroupFormula().isEmpty())) {
			// An existing row group object is reused and changed in place; a new one is attached
			// only when the cell had none.
			MetaReportRowGroup metaRowGroup = cellMeta.getRowGroup();
			if (metaRowGroup == null) {
				metaRowGroup = new MetaReportRowGroup();
				cellMeta.setRowGroup(metaRowGroup);
			}
			metaRowGroup.setTag(this.cellDataInfo.getRowGroupTag());
			metaRowGroup.setItemKey(this.cellDataInfo.getRowGroupItemKey());
			metaRowGroup.setContent(this.cellDataInfo.getRowGroupFormula());
			cellMeta.setRowGroup(metaRowGroup);
		} else {
			cellMeta.setRowGroup(null);
		}
		 
		// Whether column expand settings are kept depends only on the isColumnExpand flag, not on
		// whether its fields are filled. A false flag drops any existing column expand object.
		if (this.cellDataInfo.isColumnExpand()) {
			MetaReportColumnExpand mataColumnExpand = cellMeta
					.getColumnExpand();
			if (mataColumnExpand == null) {
				mataColumnExpand = new MetaReportColumnExpand();
				cellMeta.setColumnExpand(mataColumnExpand);
			}
			mataColumnExpand
					.setExpandType(this.cellDataInfo.getColumnExpandType());
			mataColumnExpand.setSourceType(this.cellDataInfo
					.getColumnExpandSourceType());
			mataColumnExpand.setContent(this.cellDataInfo
					.getColumnExpandFormula());
			mataColumnExpand.setColumnKey(this.cellDataInfo.getColumnExpandKey());
		} else {
			cellMeta.setColumnExpand(null);
		}
		cellMeta.setSummary(this.cellDataInfo.isSummary());
		// Repaints the canvas so the changed cell shows; doCmd always reports success.
		this.canvas.draw();
		return true;
	}

	/**
	 * Applies the stored snapshot with the same steps that doCmd uses for new values, but takes no
	 * new snapshot, so calling it twice writes the same values twice.
	 */
	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		DesignReportCell cell = section.getCell(this.rowIndex, this.columnIndex);
		MetaReportGridCell cellMeta = cell.getMetaObject();

		ReportCellDataInfo historyInfo = this.cellHistoryInfo.getInfo();

		cellMeta.setKey(historyInfo.getKey());
		
		// After the text node is rebuilt, the caption field stays empty here, whereas doCmd
		// afterwards sets it to the new caption.
		String caption = historyInfo.getCaption();
		if(caption != null && !caption.isEmpty()) {
			cellMeta.setCaption("");
			MetaReportCellText metaReportCellText = new MetaReportCellText();
			metaReportCellText.setContent(caption);
			cellMeta.setTextNode(metaReportCellText);
		} else {
			cellMeta.setCaption("");
			cellMeta.setTextNode(null);
		}
		
		cellMeta.setContentType(historyInfo.getContentType());
		cellMeta.setPrimary(historyInfo.isPrimary());
		cellMeta.setSourceType(historyInfo.getSourceType());
		cellMeta.setTableKey(historyInfo.getTableKey());
		cellMeta.setFieldKey(historyInfo.getFieldKey());
		cellMeta.setFormula(historyInfo.getFormula());
		cellMeta.setImpl(historyInfo.getImpl());
		cellMeta.setPageNo(historyInfo.getPageNo());
		cellMeta.setGroupType(historyInfo.getGroupType());
		cellMeta.setMergeDetail(historyInfo.isMergeDetail());
		cellMeta.setMergeTopGroup(historyInfo.isMergeTopGroup());
		cellMeta.setMergeBottomGroup(historyInfo.isMergeBottomGroup());
		cellMeta.setIsColumnExpand(historyInfo.isColumnExpand());
		cellMeta.setImageSourceType(historyInfo.getImageSourceType());
		cellMeta.setPath(historyInfo.getPath());
		cellMeta.setSortType(historyInfo.getSortType());
		cellMeta.setSystemContent(historyInfo.getSystemContent());
		
		// Uses the same rule as doCmd: if any stored row group value is non-empty the group is
		// restored, otherwise it is removed.
		if ((historyInfo.getRowGroupTag() != null && !historyInfo
				.getRowGroupTag().isEmpty())
				|| (historyInfo.getRowGroupItemKey() != null && !historyInfo
						.getRowGroupItemKey().isEmpty())
				|| (historyInfo.getRowGroupFormula() != null && !historyInfo
						.getRowGroupFormula().isEmpty())) {
			MetaReportRowGroup metaRowGroup = cellMeta.getRowGroup();
			if (metaRowGroup == null) {
				metaRowGroup = new MetaReportRowGroup();
				cellMeta.setRowGroup(metaRowGroup);
			}
			metaRowGroup.setTag(historyInfo.getRowGroupTag());
			metaRowGroup.setItemKey(historyInfo.getRowGroupItemKey());
			metaRowGroup.setContent(historyInfo.getRowGroupFormula());
		} else {
			cellMeta.setRowGroup(null);
		}
		 
		// A snapshot taken from a cell without column expand still restores one if its
		// isColumnExpand flag was true, filled with the history's column expand fields.
		if (historyInfo.isColumnExpand()) {
			MetaReportColumnExpand mataColumnExpand = cellMeta
					.getColumnExpand();
			if (mataColumnExpand == null) {
				mataColumnExpand = new MetaReportColumnExpand();
				cellMeta.setColumnExpand(mataColumnExpand);
			}
			mataColumnExpand
					.setExpandType(historyInfo.getColumnExpandType());
			mataColumnExpand.setSourceType(historyInfo
					.getColumnExpandSourceType());
			mataColumnExpand.setContent(historyInfo.getColumnExpandFormula());
			mataColumnExpand.setColumnKey(historyInfo.getColumnExpandKey());
		} else {
			cellMeta.setColumnExpand(null);
		}
		cellMeta.setSummary(historyInfo.isSummary());
		// Repaints the canvas after restoring; undo returns no result.
		this.canvas.draw();
	}
}
