/*
 * Builds report metadata with one section, three columns 80 wide, and one row 30 high. The first
 * cell heads a merge two columns wide, and the second cell is marked as its member. On the FX
 * thread the report is loaded into a body pane, column 0 is deleted with the delete command, and
 * the pane is saved back into the same report object. The new first cell, which was the second
 * cell before, must no longer be marked merged. The metadata is built on the test thread before
 * any FX work starts.
 */
package com.vellelia.yes.dev.report.cmd;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.dev.report.body.ReportBodyLoad;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.ReportBodySave;
import com.vellelia.yigo.meta.report.MetaReport;
import com.vellelia.yigo.meta.report.MetaReportGrid;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.MetaReportGridColumns;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.MetaReportGridRows;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * A report of one row and three columns whose first two cells are merged; the first column is
 * deleted in the designer and the report saved.
 */
class GridDeleteColumnCmdTest {

	@Test
	void deletingHeadOfTwoColumnMergeUnmergesItsNeighbour() throws Exception {
		// This class has no @BeforeAll, so the test starts the toolkit itself and leaves implicit
		// exit unchanged.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		MetaReport report = new MetaReport();
		MetaReportGridSection section = new MetaReportGridSection();
		MetaReportGridColumns columns = new MetaReportGridColumns();
		MetaReportGridRow row = new MetaReportGridRow();
		row.setHeight(30);
		for (int i = 0; i < 3; i++) {
			MetaReportGridColumn column = new MetaReportGridColumn();
			column.setWidth(80);
			columns.add(column);
			row.add(new MetaReportGridCell());
		}
		MetaReportGridCell head = row.get(0);
		head.setMerged(true);
		head.setMergedHead(true);
		head.setMergedRowSpan(1);
		// Head spans are one row by two columns, so the merge covers cells 0 and 1.
		head.setMergedColumnSpan(2);
		// For a member cell the span fields hold its offset from the head: row offset 0 and column
		// offset 1, meaning the same row, one column to the right.
		row.get(1).setMerged(true);
		row.get(1).setMergedRowSpan(0);
		row.get(1).setMergedColumnSpan(1);
		MetaReportGridRows rows = new MetaReportGridRows();
		rows.add(row);
		section.setColumns(columns);
		section.setRows(rows);
		MetaReportGrid grid = new MetaReportGrid();
		grid.add(section);
		report.setGrid(grid);

		CompletableFuture<MetaReportGridCell> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				ReportBodyPane pane = new ReportBodyPane(null);
				// Load, command and save run in this order on the same pane, so the saved report
				// reflects the grid after the deletion.
				new ReportBodyLoad(report, pane).load();
				new GridDeleteColumnCmd(pane, 0, 0).doCmd();
				new ReportBodySave(report, pane).save();
				// After the deletion, the former second cell sits at index 0 of the only row in
				// section 0.
				result.complete(report.getGrid().get(0).getRows().get(0).get(0));
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		MetaReportGridCell first = result.get(60, TimeUnit.SECONDS);
		assertFalse(first.isMerged(), "the former neighbour still points to the deleted head");
	}
}
